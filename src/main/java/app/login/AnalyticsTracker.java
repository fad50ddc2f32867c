/*
 * Contract for analytics backends; the event router calls trackScreenView, trackSportSession and
 * trackEvent, and NoOpAnalyticsTracker implements every method with an empty body.
 */
package app.login;

import android.content.Context;

public interface AnalyticsTracker {

    /**
     * Interface Methods all analytics classes must implement
     */
    public void trackCounter(Context ctx, int count);


    public void trackSessionStart(Context ctx );

    public void trackScreenView(Context ctx, final String screenView);

    public void setTrackingLevel(int level);


    /**
     * The router's sport-session drain still calls this method despite the deprecation.
     */
    @Deprecated
    public void trackSportSession(SportSessionEvent trackingData);


    public void trackEvent(Context context, String category, String eventName, String eventLabel, Long eventValue);

    public void trackEventWithValue(Context context, int category, String eventName);

    public void trackLogin(Context context, int loginType, String extra);
}
