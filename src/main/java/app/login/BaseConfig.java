/*
 * Both reporting paths create the shared AnalyticsHolder on first use and hand the call to its
 * tracker; track only forwards to reportScreenView.
 */
package app.login;

import android.app.Activity;
import android.content.Context;

/**
 * Tracking reporter of the project configuration: forwards screen views and tracked screens to the
 * app's analytics tracker.
 */
public class BaseConfig {

    public void track(Activity activity, String screenName) {
        reportScreenView(activity, screenName);
    }

    /** Forwards an event (category, action, label, value) to the app's analytics tracker. */
    public void trackEvent(Context context, String category, String eventName, String eventLabel, Long eventValue) {
        // The holder is created lazily by whichever report comes first, so no setup call is needed
        // before reporting.
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        AnalyticsHolder.instance.tracker.trackEvent(context, category, eventName, eventLabel, eventValue);
    }

    public void reportScreenView(Activity activity, String screenName) {
        // Same lazy creation as in trackEvent; whichever method runs first creates the holder, and
        // the other reuses it.
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        AnalyticsHolder.instance.tracker.trackScreenView(activity, screenName);
    }
}
