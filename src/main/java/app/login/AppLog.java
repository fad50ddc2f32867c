/*
 * Returns a Logger for the given tag by passing the tag straight to Logger.tag.
 */
package app.login;

/**
 * Tagged logger of the photo code; it logs through {@link Logger}.
 */
public final class AppLog {
    private AppLog() {
    }

    public static Logger tag(String tag) {
        return Logger.tag(tag);
    }
}
