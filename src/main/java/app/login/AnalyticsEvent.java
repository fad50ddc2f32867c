/*
 * Carries one screen name, fixed at construction, for subscribers to read.
 */
package app.login;

/**
 * EventBus event asking for a screen view of the named screen to be tracked.
 */
public class AnalyticsEvent {
    public final String screenName;

    public AnalyticsEvent(String screenName) {
        this.screenName = screenName;
    }
}
