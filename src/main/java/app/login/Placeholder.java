/*
 * Stateless singleton; the private constructor leaves INSTANCE the only instance.
 */
package app.login;

public final class Placeholder {
    public static final Placeholder INSTANCE = new Placeholder();

    private Placeholder() {
    }
}
