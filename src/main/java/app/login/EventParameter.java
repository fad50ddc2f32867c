/*
 * Immutable key/value pair; value holds either a String or a boxed Integer, depending on the
 * constructor used.
 */
package app.login;

/**
 * A key/value parameter of a tracked event; SharingTracker skips it when the key or value is null.
 */
public class EventParameter {
    public final String key;
    /**
     * Typed Object so that both constructors can store into it; readers must check its type.
     */
    public final Object value;

    public EventParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public EventParameter(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
