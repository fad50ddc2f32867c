/*
 * Carries only an event id string, final and set once in the constructor.
 */
package app.login;

/**
 * EventBus event naming a user action to track.
 */
public final class TrackingEvent {
    public final String eventId;

    public TrackingEvent(String eventId) {
        this.eventId = eventId;
    }
}
