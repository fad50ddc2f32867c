/*
 * Creates Android notification channels on demand, one per notification type and vibration choice,
 * each keyed by an id from getChannelId. The two-argument setNotificationType builds the id and
 * does nothing below API 26 or when a channel with that id already exists. Otherwise it registers
 * a channel of default importance, named by the settings_notification string.
 */
package app.login;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Sets up the notification channel a kind of notification is posted on (Android 8 and later need
 * one before anything can be shown).
 */
public final class AppNotificationManager {

    /** Training reminders. */
    public static final int TYPE_REMINDER = 1;

    /** Vibration pattern of a notification posted with vibration. */
    public static final long[] VIBRATION = {0, 300, 200, 300};

    private final Context context;

    public AppNotificationManager(Context context) {
        this.context = context;
    }

    /** Creates the channel of this type if it does not exist yet. */
    public void setNotificationType(int type) {
        setNotificationType(type, false);
    }

    /**
     * Creates the channel of this type, or its vibrating twin, if it does not exist yet: from
     * Android 8 on the channel, not the notification, decides whether it vibrates.
     */
    public void setNotificationType(int type, boolean vibrate) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left untouched, so a later change of name or vibration pattern
        // never reaches a channel created earlier. A null NotificationManager skips creation
        // without any error.
        if (manager != null && manager.getNotificationChannel(getChannelId(type, vibrate)) == null) {
            NotificationChannel channel = new NotificationChannel(getChannelId(type, vibrate),
                    this.context.getString(R.string.settings_notification), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(vibrate ? VIBRATION : null);
            manager.createNotificationChannel(channel);
        }
    }

    public static String getChannelId(int type) {
        return "notification_type_" + type;
    }

    public static String getChannelId(int type, boolean vibrate) {
        // Example: type 1 gives notification_type_1, or notification_type_1_vibrate when vibrate
        // is true, so the two variants are separate channels that can coexist.
        return vibrate ? getChannelId(type) + "_vibrate" : getChannelId(type);
    }
}
