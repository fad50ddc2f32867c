/*
 * Implements every tracker method with an empty body, so calls through the tracker have no effect;
 * AnalyticsHolder starts with this implementation.
 */
package app.login;

import android.content.Context;

public final class NoOpAnalyticsTracker implements AnalyticsTracker {

    @Override
    public void trackEventWithValue(Context ctx, int category, String eventName) {

    }

    @Override
    public void setTrackingLevel(int level) {
        //empty
    }

    @Override
    public void trackCounter(Context ctx, int count) {
        //empty
    }

    @Override
    public void trackScreenView(Context ctx, String screenView) {
        //empty
    }

    /**
     * Drops the sport-session data, so events drained by the router leave no trace while this
     * tracker is installed.
     */
    @Override
    public void trackSportSession(SportSessionEvent trackingData) {
        //empty
    }

    @Override
    public void trackEvent(Context context, String category, String eventName, String eventLabel, Long eventValue) {
        //empty
    }

    @Override
    public void trackSessionStart(Context ctx) {
        //empty
    }

    @Override
    public void trackLogin(Context context, int loginType, String extra) {
        //empty
    }
}
