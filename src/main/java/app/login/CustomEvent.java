/*
 * Immutable EventBus payload that describes one analytics event to track.
 */
package app.login;

/**
 * EventBus event asking for a custom analytics event (category, action, label, value) to be tracked.
 */
public class CustomEvent {
    public final String category;
    public final String action;
    public final String label;
    /**
     * The value is boxed so an event can leave it out as null.
     */
    public final Long value;

    public CustomEvent(String category, String action, String label, Long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
