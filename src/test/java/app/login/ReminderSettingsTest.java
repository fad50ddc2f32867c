/*
 * Tests the reminder path from the settings screen down to the posted notification. Each test
 * starts on the main screen and opens reminder settings the way the settings entry does. It
 * changes preferences and then pauses and stops the screen, and leaving the screen is what
 * schedules the alarm. The scheduled alarm's saved intent is then handed by hand to a new
 * ReminderNotificationReceiver to simulate the alarm firing. Pro status gates scheduling, so tests
 * that expect an alarm call makePro() before opening the screen. The screen helpers come from
 * SettingsScreenTest.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.TimePicker;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/**
 * Reminder settings and the reminder itself, reached from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingsTest {

    /**
     * Set before every test; the alarm, notification and content-resolver shadows are all reached
     * through it.
     */
    private Application app;
    private MainActivity main;

    @Before
    public void startApp() {
        this.app = RuntimeEnvironment.getApplication();
        // Every test begins on the main screen because the settings screen is opened from it.
        this.main = SettingsScreenTest.startAppToMainScreen();
    }

    private static void makePro() {
        SettingsScreenTest.setPro(true);
    }

    /** Opens the reminder screen the way the settings entry does and returns its controller. */
    private ActivityController<SettingsActivity> openReminderSettings() {
        SettingsActivity settings = SettingsScreenTest.openSettings(this.main);
        // The click does not swap the fragment in place. It starts a new SettingsActivity whose
        // "showFragment" extra names NotificationSettingsFragment. The test checks that extra and
        // builds the activity itself, since a recorded intent is not launched automatically.
        SettingsScreenTest.click(settings, "notification");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(NotificationSettingsFragment.class.getName(), intent.getStringExtra("showFragment"));
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    private ShadowAlarmManager alarms() {
        // The shadow records every alarm set through the application's alarm service, so
        // getNextScheduledAlarm() returns null when nothing was scheduled.
        return shadowOf((AlarmManager) this.app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderIsScheduledWithCalendarEntryAndOpensTheApp() {
        makePro();
        ActivityController<SettingsActivity> controller = openReminderSettings();
        SettingsActivity screen = controller.get();

        SettingsScreenTest.click(screen, "notification_enabled");
        SettingsScreenTest.click(screen, "notification_time");
        // The latest alert dialog is the time picker; its content view is the TimePicker set
        // below.
        AlertDialog timeDialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) shadowOf(timeDialog).getView();
        picker.setHour(18);
        picker.setMinute(30);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work the positive button posted, including storing the time, before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, new TrainingPreferences().reminderTime.get().get(Calendar.HOUR_OF_DAY));

        SettingsScreenTest.click(screen, "notification_calendar_entry");
        CheckBoxPreference calendar = (CheckBoxPreference) SettingsScreenTest.find(screen, "notification_calendar_entry");
        // Right after the click the box stays unchecked because WRITE_CALENDAR is not granted yet;
        // the screen requests it instead.
        assertFalse(calendar.isChecked());
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(this.app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // The permission result is delivered by hand with request code 6, after the permission is
        // granted on the shadow application, and the box becomes checked through this callback.
        screen.onRequestPermissionsResult(6, new String[]{Manifest.permission.WRITE_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(calendar.isChecked());

        // Leaving the screen triggers the scheduling and the calendar insert, so both are checked
        // only after stop.
        controller.pause().stop();
        // The 18:30 chosen above must appear in the trigger time read in the local time zone: hour
        // 18, minute 30.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(CalendarEventWriter.EVENTS_URI, shadowOf(this.app.getContentResolver()).getInsertStatements().get(0).getUri());

        // The pending intent's saved intent is what the alarm would broadcast; passing it straight
        // to onReceive simulates the alarm firing.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new ReminderNotificationReceiver().onReceive(this.app, fired);
        NotificationManager notifications = (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(this.app.getString(com.dradatro.android.situp.lite.R.string.notification_text),
                shadowOf(notification).getContentText().toString());
        // Tapping the notification opens StartActivity, so the app goes through its normal start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void tickedVibrationReachesThePostedReminder() {
        makePro();
        ActivityController<SettingsActivity> controller = openReminderSettings();
        SettingsScreenTest.click(controller.get(), "notification_enabled");
        // Vibration is checked without being clicked, so enabling reminders leaves it ticked by
        // default.
        assertTrue(((CheckBoxPreference) SettingsScreenTest.find(controller.get(), "notification_vibration")).isChecked());
        controller.pause().stop();

        new ReminderNotificationReceiver().onReceive(this.app, shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Vibration is read from the notification's channel, which is where the posted reminder
        // carries it.
        assertTrue(notifications.getNotificationChannel(notification.getChannelId()).shouldVibrate());
    }

    @Test
    public void schedulingRules() {
        // Not pro: enabled reminders are not scheduled.
        new TrainingPreferences().notificationEnabled.set(true);
        // Called directly while not pro; no alarm results even though reminders are enabled.
        PushUpHelper.scheduleNotification(this.app, Calendar.getInstance(), false);
        assertNull(alarms().getNextScheduledAlarm());
        // Confirms the app is still not pro here, so the missing alarm above is down to that.
        assertFalse(ProjectConfiguration.getInstance().isPro());

        // Pro, nothing changed on the screen: leaving it schedules nothing.
        makePro();
        // Opening and leaving unchanged, even as pro, schedules nothing.
        openReminderSettings().pause().stop();
        assertNull(alarms().getNextScheduledAlarm());

        // Pro, reminder on, time changed: leaving the screen reschedules.
        ActivityController<SettingsActivity> controller = openReminderSettings();
        // One hour ahead of now, for example 14:10 becomes 15:10; at 23:xx it wraps to 0, which
        // still matches because only the hour of day is compared.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 1);
        // Written straight to preferences while the screen is open, so leaving the screen sees a
        // changed time.
        new TrainingPreferences().reminderTime.set(later);
        controller.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(later.get(Calendar.HOUR_OF_DAY), hourOf(alarm.triggerAtTime));

        // Reminders switched off before the alarm: nothing is posted.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Switched off after scheduling but before delivery; the receiver reads the preference
        // when it fires and posts nothing.
        new TrainingPreferences().notificationEnabled.set(false);
        new ReminderNotificationReceiver().onReceive(this.app, fired);
        NotificationManager notifications = (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * Converts trigger millis to an hour of day in the default time zone, the same one
     * Calendar.getInstance used when the time was set.
     */
    private static int hourOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
