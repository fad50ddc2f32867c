/*
 * Wraps android.util.Log with a fixed tag. Every call to tag or getLogger creates a new instance,
 * and nothing is cached.
 */
package common;

import android.util.Log;

/**
 * Tagged logger written to android.util.Log; tag and getLogger both return a logger for the given
 * tag.
 */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public final void debug(String message) {
        Log.d(tag, message);
    }

    public final void info(String message) {
        Log.i(tag, message);
    }

    /**
     * The argument order is the reverse of Log.e, which takes the message before the throwable.
     */
    public final void error(Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
