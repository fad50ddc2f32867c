package app.login;

import android.app.Activity;

/**
 * Tracking reporter of the project configuration: forwards screen views and tracked screens to the
 * app's analytics tracker.
 */
public class BaseConfig {

    public void track(Activity activity, String screenName) {
        reportScreenView(activity, screenName);
    }

    public void reportScreenView(Activity activity, String screenName) {
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        AnalyticsHolder.instance.tracker.trackScreenView(activity, screenName);
    }
}
