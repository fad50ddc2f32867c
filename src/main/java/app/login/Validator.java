/*
 * Fails fast on a null argument with a fixed message that does not name the argument.
 */
package app.login;

/**
 * Argument checks.
 */
public final class Validator {

    private Validator() {
    }

    /** Throws NullPointerException for a null argument. */
    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }
}
