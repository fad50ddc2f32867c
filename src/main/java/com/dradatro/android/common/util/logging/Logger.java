/*
 * Thin static wrappers that pass a tag and message straight to the matching android.util.Log
 * level: debug, info or error.
 */
package com.dradatro.android.common.util.logging;

import android.util.Log;

/**
 * Static tagged logger written to android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
