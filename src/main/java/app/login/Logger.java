/*
 * Thin wrapper over android.util.Log that holds one tag. Every factory creates a new instance, and
 * the methods forward to Log's levels: trace goes to verbose; debug, d and log to debug; info and
 * event to info; warn and warning to warn; error to error. The overloads that take a Throwable
 * pass it on, so the stack trace is logged as well.
 */
package app.login;

import android.util.Log;

/**
 * Tagged logger written to android.util.Log. The factory names (forTag, tag, getLogger, get,
 * create, withTag) all return a logger for the given tag.
 */
public final class Logger {
    /**
     * Fixed when the logger is created, and used for every line it writes.
     */
    private final String tag;

    /**
     * Private so that loggers are only made through the factories, none of which reuses an
     * existing instance.
     */
    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static Logger get(String tag) {
        return new Logger(tag);
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    public static Logger withTag(String tag) {
        return new Logger(tag);
    }

    public final void trace(String message) {
        Log.v(tag, message);
    }

    public final void debug(String message) {
        Log.d(tag, message);
    }

    public final void d(String message) {
        Log.d(tag, message);
    }

    public final void log(String message) {
        Log.d(tag, message);
    }

    public final void log(Throwable throwable, String message) {
        Log.d(tag, message, throwable);
    }

    public final void info(String message) {
        Log.i(tag, message);
    }

    public final void event(String message) {
        Log.i(tag, message);
    }

    public final void warn(String message) {
        Log.w(tag, message);
    }

    public final void warn(Throwable throwable, String message) {
        Log.w(tag, message, throwable);
    }

    public final void warning(String message) {
        Log.w(tag, message);
    }

    public final void warning(Throwable throwable, String message) {
        Log.w(tag, message, throwable);
    }

    public final void error(String message) {
        Log.e(tag, message);
    }

    public final void error(Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
