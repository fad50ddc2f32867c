package app.login;

import android.content.Context;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.dradatro.android.common.ProjectConfiguration;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Lazily created singleton that sets up Pushwoosh push registration and keeps a static map from
 * short app aliases to full package names. The map is filled once in a static initializer, partly
 * by hand and partly through registerAlias. The constructor also reads the whitelisted screen
 * names from ProjectConfiguration.
 */
@Deprecated
public final class PushwooshHelper {

    protected static PushwooshHelper instance;

    protected Pushwoosh pushwoosh;
    protected Context context;

    /**
     * Locale.US keeps the formatted digits and separators independent of the device locale.
     */
    protected final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private boolean initialized = false;

    /**
     * Keys are short aliases and values are full package names; a later put with the same key
     * replaces the earlier value.
     */
    protected static Map<String, String> packageAliases = new HashMap<String, String>();;

    private final Set<String> whiteListedScreens;

    static {
        // These two are entered by hand because registerAlias would turn them into other keys,
        // such as "android".
        packageAliases.put("dradatro.lite", "com.dradatro.android");
        packageAliases.put("dradatro.pro", "com.dradatro.android.pro2");

        // For a name without a .pro or .lite suffix the key is the last segment:
        // com.dradatro.android.altimeter gives altimeter, while com.dradatro.android.altimeter.pro
        // gives altimeter.pro.
        registerAlias("com.dradatro.android.altimeter");
        registerAlias("com.dradatro.android.rbmc");
        registerAlias("com.dradatro.android.roadbike.pro");
        registerAlias("com.dradatro.android.mountainbike.lite");
        registerAlias("com.dradatro.android.mountainbike.pro");
        registerAlias("com.dradatro.android.sixpack.lite");
        registerAlias("com.dradatro.android.heartrate.lite");
        registerAlias("com.dradatro.android.heartrate.pro");
        registerAlias("com.dradatro.android.situp.lite");
        registerAlias("com.dradatro.android.situp.pro");
        registerAlias("com.dradatro.android.pushup.lite");
        registerAlias("com.dradatro.android.pushup.pro");
        registerAlias("com.dradatro.android.pullup.lite");
        registerAlias("com.dradatro.android.pullup.pro");
        registerAlias("com.dradatro.android.squats.lite");
        registerAlias("com.dradatro.android.squats.pro");
        registerAlias("com.dradatro.android.music");
        registerAlias("com.dradatro.android.altimeter.pro");
        registerAlias("com.dradatro.android.roadbike.lite");
        registerAlias("com.dradatro.android.timer");
        registerAlias("com.dradatro.android.me.lite");
        registerAlias("com.dradatro.android.sleepbetter.lite");
        registerAlias("com.dradatro.android.butttrainer.lite");
        registerAlias("com.dradatro.android.libra.lite");
        registerAlias("com.dradatro.android.legtrainer.lite");
        registerAlias("com.dradatro.android.results.lite");
        registerAlias("com.dradatro.android.music");
        registerAlias("com.dradatro.android.runtasty.lite");
        registerAlias("com.dradatro.android.balance.lite");
    }

    /**
     * Worked examples: com.dradatro.android.situp.pro maps from situp.pro, and
     * com.dradatro.android.music from music. A name with no dot gets a null key, and registering
     * a name twice overwrites the same entry.
     */
    private static void registerAlias(String packageName) {
        int dotIndex = packageName.lastIndexOf('.');
        // Suffixed names keep one more segment by searching for the previous dot; the dotIndex > 0
        // guard skips that search when the only dot is at the start.
        if ((packageName.endsWith(".pro") || packageName.endsWith(".lite")) && dotIndex > 0) {
            dotIndex = packageName.lastIndexOf('.', dotIndex - 1);
        }
        // With a suffix but only one dot, such as x.pro, the second search returns -1, so that
        // name also gets the null key.
        packageAliases.put(dotIndex >= 0 ? packageName.substring(dotIndex + 1) : null, packageName);
    }

    private PushwooshHelper(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
        pushwoosh = Pushwoosh.getInstance();
        // Multi-notification mode is enabled before registration, so it applies to pushes received
        // after registering.
        PushwooshNotificationSettings.setMultiNotificationMode(true);
        pushwoosh.registerForPushNotifications();

        whiteListedScreens = ProjectConfiguration.getInstance().getPushWooshWhiteListedScreenNames();
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static PushwooshHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PushwooshHelper(context);
        }
        return instance;
    }
}
