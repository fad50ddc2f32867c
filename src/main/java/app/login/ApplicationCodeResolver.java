/*
 * Reads the applicationCode field of the given Config; a null config throws NullPointerException.
 */
package app.login;

/**
 * The application code a Mobile Engage request is sent with.
 */
public final class ApplicationCodeResolver {
    private ApplicationCodeResolver() {
    }

    public static String resolve(Config config) {
        return config.applicationCode;
    }
}
