/*
 * Static helper that formats dates by the device's date settings.
 */
package app.login;

import android.content.Context;

import java.util.Date;

/**
 * Date texts in the user's locale.
 */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    /**
     * The date in the locale's medium format, e.g. "Jan 12, 2026".
     */
    public static String formatDate(Context context, Date date) {
        // A new formatter is built for the context on every call.
        return android.text.format.DateFormat.getMediumDateFormat(context).format(date);
    }
}
