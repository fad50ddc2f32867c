/*
 * Static helpers that describe the device, the SIM carrier and the app for request headers, and
 * that strip characters unfit for header values. getSimOperators produces the {name, MCC, MNC}
 * array that buildOperatorInfo formats.
 */
package app.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device and app description for request headers, and header-safe strings.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Drops every character an HTTP header value may not hold (control characters other than tab,
     * and anything outside ASCII), e.g. "Galaxy\u00a0S" becomes "GalaxyS". Null stays null.
     */
    public static String sanitizeString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Kept characters are tab and 0x20 through 0x7E. 0x7F (DEL) is dropped along with
            // every character at 0x80 and above.
            if (c == '\t' || (c >= '\u0020' && c < '\u007f')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The full version name of the installed package, or "" when it cannot be read.
     */
    public static String getAppToken(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null in the package info, and that becomes "".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version name without any "@" suffix, e.g. "5.1@build7" gives "5.1".
     */
    public static String getAppVersionName(Context context) {
        String versionName = getAppToken(context);
        int at = versionName.indexOf('@');
        // A name without '@' is returned whole, and "" stays "".
        return at < 0 ? versionName : versionName.substring(0, at);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SIM carrier name, MCC and MNC; parts that are unknown are empty strings.
     */
    public static String[] getSimOperators(Context context) {
        String name = "";
        String mcc = "";
        String mnc = "";
        // getSystemService can return null, for example on a device without telephony. All three
        // parts then stay "".
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (telephonyManager.getSimOperatorName() != null) {
                name = telephonyManager.getSimOperatorName();
            }
            String operator = telephonyManager.getSimOperator();
            // The operator code is the 3-digit MCC followed by a 2- or 3-digit MNC.
            if (operator != null && operator.length() > 3) {
                // For example, "12345" gives MCC "123" and MNC "45".
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }
        }
        // The order name, MCC, MNC matches the indexes that buildOperatorInfo reads.
        return new String[]{name, mcc, mnc};
    }

    /**
     * Formats carrier info as "name;MCC=mcc;MNC=mnc", leaving out empty MCC or MNC parts; null
     * when fewer than three parts are given.
     */
    public static String buildOperatorInfo(String[] operators) {
        if (operators == null || operators.length < 3) {
            return null;
        }
        // The name always comes first, even when it is empty: {"", "123", "45"} gives
        // ";MCC=123;MNC=45". A null element would throw on length().
        StringBuilder sb = new StringBuilder(operators[0]);
        if (operators[1].length() > 0) {
            sb.append(";MCC=").append(operators[1]);
        }
        if (operators[2].length() > 0) {
            sb.append(";MNC=").append(operators[2]);
        }
        return sb.toString();
    }

    /**
     * Screen size in pixels as "widthxheight", e.g. "1080x1920".
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are raw pixel counts, not dp.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
