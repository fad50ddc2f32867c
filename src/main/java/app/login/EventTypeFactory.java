/*
 * Builds the API path for an event name.
 */
package app.login;

/**
 * Mobile Engage event types: an event of a name is posted to the API path "events/&lt;name&gt;".
 */
public final class EventTypeFactory {
    private EventTypeFactory() {
    }

    public static String create(String name) {
        // No check or escaping is done: a null name gives "events/null".
        return "events/" + name;
    }
}
