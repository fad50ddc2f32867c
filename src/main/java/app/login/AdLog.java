/*
 * Sends ad messages to logcat at debug level under the fixed tag AdLog.
 */
package app.login;

import android.content.Context;
import android.util.Log;

/**
 * Debug log of the ad code.
 */
public final class AdLog {
    private AdLog() {
    }

    public static void log(Context context, String message) {
        Log.d("AdLog", message);
    }
}
