/*
 * Process-wide holder for the tracker that the event routers send events to.
 */
package app.login;

public final class AnalyticsHolder {

    public AnalyticsTracker tracker = new NoOpAnalyticsTracker();

    public static AnalyticsHolder instance;
}
