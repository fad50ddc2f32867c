/*
 * Thin wrapper that keeps one log tag and forwards each message to the matching android.util.Log
 * level. Every factory call makes a new instance; nothing is cached.
 */
package app;

import android.util.Log;

/**
 * Tagged logger written to android.util.Log; forTag and getLogger both return a logger for the
 * given tag.
 */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    /**
     * Same as forTag.
     */
    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public final void debug(String message) {
        Log.d(tag, message);
    }

    public final void info(String message) {
        Log.i(tag, message);
    }

    public final void warn(String message) {
        Log.w(tag, message);
    }

    public final void error(String message) {
        Log.e(tag, message);
    }

    /**
     * Takes the throwable first, unlike Log.e, which takes it last; the stack trace is logged with
     * the message.
     */
    public final void error(Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }

    /**
     * Identical to error(Throwable, String) and logged at error level.
     */
    public final void exception(Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
