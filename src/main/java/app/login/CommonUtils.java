/*
 * Static helpers for URL templating, locale checks, days since first start, image download and
 * system-app detection. processMobileUrl fills placeholders from ServerConfig,
 * ProjectConfiguration and the package name. The locale checks compare ISO-3 country codes against
 * the US and UK, and count unknown countries as outside both.
 */
package app.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;

import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;

public class CommonUtils {

    /**
     * Converts a local URL to a full URL (fills all placeholders like base_url etc.)
     */
    public static String processMobileUrl(Context context, String url) {
        // A null or empty input returns null rather than an empty string.
        if (url == null || url.length() == 0) {
            return null;
        }

        String baseUrl = ServerConfig.getBaseUrl();
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        // The scheme is replaced together with the placeholder, so the result takes whatever
        // scheme the base URL has.
        String result = url.replace("http://{base_url}", baseUrl).replace("https://{base_url}", baseUrl);
        result = result.replace("{platform}", "android");

        // Dots in the package name become underscores, so com.example.app gives com_example_app.
        result = result.replace("{app_key}", context.getApplicationInfo().packageName.replace(".", "_"));

        result = result.replace("{app_branch}", configuration.getTargetAppBranch());
        result = result.replace("{app_feature_set}", configuration.isPro() ? "pro" : "lite");

        Logger.getLogger("CommonUtils").debug("DradatroUtils::processMobileUrl, result: " + result);
        return result;
    }

    public static boolean isOutsideUsAndUk(Locale locale) {
        try {
            String country = locale.getISO3Country();
            return !(country.equalsIgnoreCase(Locale.US.getISO3Country()) || country.equalsIgnoreCase(Locale.UK.getISO3Country()));
        } catch (MissingResourceException e) {
            // A country with no three-letter code throws MissingResourceException and is counted
            // as outside the US and UK.
            return true;
        }
    }

    public static boolean isNotUs(Locale locale) {
        try {
            String country = locale.getISO3Country();
            return !country.equalsIgnoreCase(Locale.US.getISO3Country());
        } catch (MissingResourceException e) {
            return true;
        }
    }

    public static int getUsUkFlag(Locale locale) {
        try {
            String country = locale.getISO3Country();
            // Returns 1 for US or UK and 0 otherwise, including for unknown countries.
            return (country.equalsIgnoreCase(Locale.US.getISO3Country()) || country.equalsIgnoreCase(Locale.UK.getISO3Country())) ? 1 : 0;
        } catch (MissingResourceException e) {
            return 0;
        }
    }

    /**
     * get count of days since first start of the app.
     * <p/>
     * Day of first start is not counted, but every day after it will be.
     */
    public static int getDaysSinceFirstStart() {
        // Creates the settings holder on demand, so the read below does not hit null.
        if (ServiceRegistry.commonSettings == null) {
            ServiceRegistry.commonSettings = new CommonSettings();
        }
        long time = ServiceRegistry.commonSettings.firstStartTime.get().longValue();
        Calendar firstStartCal = new GregorianCalendar();
        firstStartCal.setTimeInMillis(time);
        Calendar nowCal = new GregorianCalendar();
        nowCal.setTimeInMillis(System.currentTimeMillis());

        // Each date counts as year*365 plus day of year, so the same calendar day gives 0. A first
        // start on day 365 of year Y, with now on day 1 of Y+1, gives (Y+1)*365+1 - (Y*365+365) =
        // 1.
        return (nowCal.get(Calendar.YEAR) * 365 + nowCal.get(Calendar.DAY_OF_YEAR)) - (firstStartCal.get(Calendar.YEAR) * 365 + firstStartCal.get(Calendar.DAY_OF_YEAR));
    }

    public static Drawable downloadDrawable(String strUrl) {
        if (TextUtils.isEmpty(strUrl))
            return null;

        try {
            URL url = new URL(strUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // Any failure, such as a bad URL or a network error, is logged and gives null.
            return Drawable.createFromStream(connection.getInputStream(), "src");
        } catch (Exception e) {
            Logger.getLogger("CommonUtils").error(e, "downloadDrawable, failed");
        }

        return null;
    }

    //checks whether the current app is installed as a system app or not.
    public static boolean isAppPreinstalled(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            // FLAG_SYSTEM marks an app installed as a system app. A failed lookup is logged and
            // returns false.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.getLogger("CommonUtils").warn(e, "isAppPreinstalled");
        }

        return false;
    }
}
