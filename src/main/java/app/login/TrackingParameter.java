/*
 * Adds nothing to EventParameter; the constructor passes the key and int value straight on.
 */
package app.login;

/**
 * A numeric parameter of a tracked event (e.g. an error code); the same as EventParameter.
 */
public final class TrackingParameter extends EventParameter {
    public TrackingParameter(String key, int value) {
        super(key, value);
    }
}
