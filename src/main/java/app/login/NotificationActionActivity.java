/*
 * Cancels the notification with ReminderNotificationReceiver.NOTIFICATION_ID and finishes within
 * onCreate, so it opens no screen of its own and leaves the reminder schedule alone.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

/**
 * The reminder's second action ("Later"): takes the reminder notification away without opening
 * the app; the next reminder comes as scheduled.
 */
public final class NotificationActionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancels by id with no tag, so it matches a notification posted under that id without a
        // tag.
        NotificationManagerCompat.from(this).cancel(ReminderNotificationReceiver.NOTIFICATION_ID);
        finish();
    }
}
