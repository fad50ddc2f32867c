/*
 * Stateless static helpers that read the current display metrics, configuration, build constants
 * and telephony service each time they are called. No value is cached, so results follow rotation
 * and configuration changes.
 */
package app.login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Display helpers: converts density-independent pixels to screen pixels and describes the device.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Rounds to the nearest pixel: 5dp at density 2.75 gives 14.
     */
    public static int dpToPx(Context context, float dp) {
        // Math.round rounds halves up, so 0.5dp at density 3 (1.5px) becomes 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the status bar in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is missing, and the next line treats that as
        // no status bar.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the screen is at least 600dp wide in its smaller dimension. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp ignores orientation, so a device gives the same answer in portrait
        // and landscape.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Android version and API level, e.g. "14 (API 34)". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /** Screen size in pixels, width x height. */
    public static String getScreenResolution() {
        // Uses the system's display metrics rather than a Context's, so no Context is needed; the
        // width and height follow the current orientation.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The device's country: the SIM's, else the locale's (e.g. "at"); lower case. */
    public static String getCountryCode(Context context) {
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService may return null on devices without a telephony service; that case falls
        // through to the locale.
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            // Used when there is no SIM or it reports an empty country; the default locale may
            // itself have no country.
            country = java.util.Locale.getDefault().getCountry();
        }
        // Locale.US keeps lower-casing the same in every device language.
        return country.toLowerCase(java.util.Locale.US);
    }
}
