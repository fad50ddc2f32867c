/*
 * Writes Mobile Engage debug lines under one log tag, each prefixed with "[category]". The
 * LogCategory2 overload routes through debug, while the LogCategory overload formats and logs
 * directly.
 */
package app.login;

import android.util.Log;

/**
 * Mobile Engage's log: debug lines tagged with their category.
 */
public final class Diagnostics {
    private Diagnostics() {
    }

    /**
     * Formats the message with String.format before logging it.
     */
    public static void log(LogCategory2 category, String format, Object... args) {
        // String.format always parses the format string, so a stray '%' throws even when no
        // arguments are given.
        debug(category, String.format(format, args));
    }

    public static void log(LogCategory category, String format, Object... args) {
        // This produces the same line shape as debug, for the other category type.
        Log.d("MobileEngage", "[" + category.name() + "] " + String.format(format, args));
    }

    public static void debug(LogCategory2 category, String message) {
        Log.d("MobileEngage", "[" + category.name() + "] " + message);
    }
}
