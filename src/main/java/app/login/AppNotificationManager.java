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

    private final Context context;

    public AppNotificationManager(Context context) {
        this.context = context;
    }

    /** Creates the channel of this type if it does not exist yet. */
    public void setNotificationType(int type) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(getChannelId(type)) == null) {
            manager.createNotificationChannel(new NotificationChannel(getChannelId(type),
                    this.context.getString(R.string.settings_notification), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static String getChannelId(int type) {
        return "notification_type_" + type;
    }
}
