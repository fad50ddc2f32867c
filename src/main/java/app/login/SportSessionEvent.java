package app.login;

/**
 * Sport-session tracking payload handed to AnalyticsTracker.trackSportSession.
 */
public class SportSessionEvent {
}
