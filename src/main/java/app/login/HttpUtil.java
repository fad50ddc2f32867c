/*
 * Thin wrappers that pass calls on to OkHttp's internal Util class.
 */
package app.login;

import java.io.Closeable;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

/**
 * HTTP helpers, taken from OkHttp's own.
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    /**
     * The duration in milliseconds; throws IllegalArgumentException when it is negative, too
     * large, or rounds down to zero.
     */
    public static int checkDuration(String name, long duration, TimeUnit unit) {
        // Returns the value in milliseconds; for example, 2 SECONDS gives 2000.
        return Util.checkDuration(name, duration, unit);
    }

    /**
     * Closes, ignoring null and any non-fatal exception.
     */
    public static void closeQuietly(Closeable closeable) {
        Util.closeQuietly(closeable);
    }
}
