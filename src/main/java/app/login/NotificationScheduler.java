/*
 * Builds a broadcast intent for ReminderNotificationReceiver that carries a notification's title,
 * text, screen to open, type and optional action-button screens. It then hands that intent to
 * AlarmManager as a wake-up alarm at a wall-clock time. init must run first, because it creates
 * the intent that the setters and schedule all use. Before init, the setters do nothing and
 * schedule only logs an error.
 */
package app.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules a notification for a later time: {@link #init} fills the alarm's intent (extras may be
 * added to {@link #intent} afterwards), {@link #schedule} sets the alarm, at which
 * {@link ReminderNotificationReceiver} posts the notification.
 */
public final class NotificationScheduler {

    /**
     * Package-private extra keys under which init and the target setters store the notification's
     * data in the intent.
     */
    static final String EXTRA_TITLE = "com.dradatro.android.common.notification.Title";
    static final String EXTRA_TEXT = "com.dradatro.android.common.notification.Text";
    static final String EXTRA_LAUNCH_CLASS = "com.dradatro.android.common.notification.LaunchClass";
    static final String EXTRA_PRIMARY_TARGET = "com.dradatro.android.common.notification.PrimaryTarget";
    static final String EXTRA_SECONDARY_TARGET = "com.dradatro.android.common.notification.SecondaryTarget";
    static final String EXTRA_TYPE = "com.dradatro.android.common.notification.Type";
    static final String EXTRA_VIBRATE = "com.dradatro.android.common.notification.Vibrate";

    private final Context context;
    /** Null until init() is called. */
    public Intent intent;

    public NotificationScheduler(Context context) {
        this.context = context;
    }

    /** The notification shows title and text; a tap opens launchClass. */
    public final void init(String title, String text, Class<?> launchClass, int notificationType) {
        // Each call creates a fresh intent, so targets set before this call are dropped; call the
        // setters after init.
        this.intent = new Intent(this.context, ReminderNotificationReceiver.class);
        this.intent.putExtra(EXTRA_TITLE, title);
        this.intent.putExtra(EXTRA_TEXT, text);
        // Only the class name is stored. A null launchClass throws NullPointerException here.
        this.intent.putExtra(EXTRA_LAUNCH_CLASS, launchClass.getName());
        this.intent.putExtra(EXTRA_TYPE, notificationType);
    }

    /** Screen of the notification's first action button. */
    public final void setPrimaryTarget(Class<?> target) {
        // Before init there is no intent, so the target is silently ignored.
        if (this.intent != null) {
            this.intent.putExtra(EXTRA_PRIMARY_TARGET, target.getName());
        }
    }

    /** Screen of the notification's second action button. */
    public final void setSecondaryTarget(Class<?> target) {
        if (this.intent != null) {
            this.intent.putExtra(EXTRA_SECONDARY_TARGET, target.getName());
        }
    }

    /** Sets up the type's notification channel now rather than when the notification is posted. */
    public final void applyNotificationType(int notificationType) {
        // Works on its own AppNotificationManager and does not touch the intent, so it can be
        // called before or after init.
        new AppNotificationManager(this.context).setNotificationType(notificationType);
    }

    /**
     * Sets the alarm; one alarm is kept per sport type, so scheduling again replaces the earlier
     * one.
     */
    public final void schedule(long triggerAtMillis, int sportType) {
        if (this.intent == null) {
            DebugLog.error(this, "init() has not been called before!");
            return;
        }
        // sportType is the request code. Intents that differ only in extras match the same
        // PendingIntent, so the same sportType reuses it and FLAG_UPDATE_CURRENT swaps in the new
        // extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, sportType, this.intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock millis and wakes the device. Setting an alarm with a
        // matching PendingIntent replaces the one already set.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }
}
