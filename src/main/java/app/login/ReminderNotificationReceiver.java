/*
 * Posts the training reminder when its alarm goes off, built from the extras the scheduler put
 * into the intent. It returns early while reminders are switched off. Otherwise it picks the type
 * and vibration, sets up the builder and its content, adds up to two action buttons, and posts
 * under one fixed id.
 */
package app.login;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Posts the training reminder when the alarm set by {@link NotificationScheduler} goes off, unless
 * reminders were switched off since: a tap opens the app, the action buttons open the primary and
 * secondary target screens.
 */
public final class ReminderNotificationReceiver extends BroadcastReceiver {

    /**
     * One fixed id, so a newer reminder replaces the one still shown instead of stacking beside
     * it.
     */
    static final int NOTIFICATION_ID = 4711;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver can run before anything else has filled ServiceRegistry, so the preferences
        // are created here when missing.
        if (ServiceRegistry.trainingPreferences == null) {
            ServiceRegistry.trainingPreferences = new TrainingPreferences();
        }
        if (!ServiceRegistry.trainingPreferences.notificationEnabled.get()) {
            return;
        }
        // Intents without a type extra are treated as plain reminders.
        int type = intent.getIntExtra(NotificationScheduler.EXTRA_TYPE, AppNotificationManager.TYPE_REMINDER);
        boolean vibrate = intent.getBooleanExtra(NotificationScheduler.EXTRA_VIBRATE, false);
        // Called with the same type and vibrate flag that choose the channel id below.
        new AppNotificationManager(context).setNotificationType(type, vibrate);

        NotificationHelper helper = new NotificationHelper(context);
        helper.builder.setSmallIcon(R.mipmap.ic_launcher);
        helper.builder.setChannelId(AppNotificationManager.getChannelId(type, vibrate));
        helper.builder.setAutoCancel(true);
        helper.impl.setTitle(intent.getStringExtra(NotificationScheduler.EXTRA_TITLE));
        helper.impl.setText(intent.getStringExtra(NotificationScheduler.EXTRA_TEXT));
        helper.impl.setContentIntent(activityIntent(context, intent.getStringExtra(NotificationScheduler.EXTRA_LAUNCH_CLASS), 0));
        String primaryTarget = intent.getStringExtra(NotificationScheduler.EXTRA_PRIMARY_TARGET);
        // Each action button is added only when its target class came with the intent.
        if (primaryTarget != null) {
            helper.impl.addAction(0, context.getString(R.string.notification_action_train), activityIntent(context, primaryTarget, 1));
        }
        String secondaryTarget = intent.getStringExtra(NotificationScheduler.EXTRA_SECONDARY_TARGET);
        if (secondaryTarget != null) {
            helper.impl.addAction(0, context.getString(R.string.notification_action_later), activityIntent(context, secondaryTarget, 2));
        }
        if (vibrate) {
            helper.builder.setVibrate(AppNotificationManager.VIBRATION);
        }
        helper.impl.apply();
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, helper.builder.build());
    }

    /**
     * Builds an activity PendingIntent for the class name. The distinct request codes 0, 1 and 2
     * keep the tap and both buttons as separate PendingIntents. Otherwise equal request codes for
     * the same component would share one, and FLAG_UPDATE_CURRENT would overwrite it.
     */
    private static PendingIntent activityIntent(Context context, String className, int requestCode) {
        Intent target = new Intent().setComponent(new ComponentName(context, className));
        // NEW_TASK is required when starting an activity from outside one. CLEAR_TOP brings an
        // existing instance forward by closing the screens above it.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, target, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
