/*
 * Settings screen for the training reminder. It loads the notification preferences, sends their
 * changes through one handler that writes them to PreferenceValue, and makes the calendar-entry
 * checkbox depend on calendar permission. onStart records the reminder's enabled flag, hour and
 * minute, and onStop compares them with the stored values to reschedule the next notification when
 * reminders were switched on, or when the time changed while they stayed on. setupPreferences has
 * to run before setupViews and onResume, because both use the preferences it loads and
 * calendarPreference.
 */
package app.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.situp.lite.R;

import java.util.Calendar;

public class NotificationSettingsFragment extends PreferenceListenerFragment implements PermissionResultListener {

    /**
     * Reminder state when the screen was started (onStart), compared in onStop.
     */
    private boolean notificationEnabled = false;

    /**
     * Calendar-entry checkbox, cast to CheckBoxPreference in onResume and onPermissionResult; it
     * stays null when preferenceManager is null.
     */
    private Preference calendarPreference;
    
    /**
     * Reminder time when the screen was started (onStart); -1 before that.
     */
    private int savedHour = -1;
    /**
     * Minute counterpart of savedHour; together they decide whether onStop reschedules the
     * reminder.
     */
    private int savedMinute = -1;
    
    @Override
    protected final void setupPreferences() {
        addPreferencesFromResource(R.xml.preferences_notification);

        String calendarKey = getString(R.string.pref_key_notification_calendar_entry);
        calendarPreference = preferenceManager == null ? null : preferenceManager.findPreference(calendarKey);
    }
    
    @Override
    protected final void setupViews() {
        PreferenceChangeHandler preferenceChangeHandler = new PreferenceChangeHandler();
        String enabledKey = getString(R.string.pref_key_notification_enabled);
        (preferenceManager == null ? null : preferenceManager.findPreference(enabledKey)).setOnPreferenceChangeListener(preferenceChangeHandler);
        String timeKey = getString(R.string.pref_key_notification_time);
        (preferenceManager == null ? null : preferenceManager.findPreference(timeKey)).setOnPreferenceChangeListener(preferenceChangeHandler);
        String vibrationKey = getString(R.string.pref_key_notification_vibration);
        (preferenceManager == null ? null : preferenceManager.findPreference(vibrationKey)).setOnPreferenceChangeListener(preferenceChangeHandler);
        // Below API level 14 the calendar option is removed from the screen; from 14 on it gets
        // the same change handler as the other options.
        if (Build.VERSION.SDK_INT < 14) {
            String calendarKey = getString(R.string.pref_key_notification_calendar_entry);
            PreferenceScreenHelper.getScreen(preferenceManager).removePreference(preferenceManager == null ? null : preferenceManager.findPreference(calendarKey));
        } else {
            String calendarKey = getString(R.string.pref_key_notification_calendar_entry);
            (preferenceManager == null ? null : preferenceManager.findPreference(calendarKey)).setOnPreferenceChangeListener(preferenceChangeHandler);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Without calendar permission the checkbox is cleared on each resume; with it, the stored
        // choice stays.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ((CheckBoxPreference) calendarPreference).isChecked()) {
            PreferenceValue.put(calendarPreference.getKey(), true);
            ((CheckBoxPreference) calendarPreference).setChecked(true);
        } else {
            PreferenceValue.put(calendarPreference.getKey(), false);
            ((CheckBoxPreference) calendarPreference).setChecked(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings_notification);
        // Creates the shared preference object lazily; the same check is repeated before each
        // access in this class.
        if (ServiceRegistry.trainingPreferences == null) {
            ServiceRegistry.trainingPreferences = new TrainingPreferences();
        }
        // Snapshot taken when the screen starts; onStop compares against it.
        notificationEnabled = ServiceRegistry.trainingPreferences.notificationEnabled.get();
        Calendar reminderTime = ServiceRegistry.trainingPreferences.reminderTime.get();
        savedHour = reminderTime.get(Calendar.HOUR_OF_DAY);
        savedMinute = reminderTime.get(Calendar.MINUTE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ServiceRegistry.trainingPreferences == null) {
            ServiceRegistry.trainingPreferences = new TrainingPreferences();
        }
        // Value after the user's edits on this screen.
        final boolean notificationNewValue = ServiceRegistry.trainingPreferences.notificationEnabled.get();

        AppNotificationManager notificationManager = new AppNotificationManager(getActivity().getApplicationContext());
        notificationManager.setNotificationType(ProjectConfiguration.getInstance().getAppNotificationType());

        // Case false to true schedules the next training reminder; a change from true to false
        // matches neither branch, so nothing is scheduled or cancelled here.
        if (!notificationEnabled && notificationEnabled != notificationNewValue) {
            //notification setting changed to enabled!
            Calendar trainingCalendar = PushUpHelper.getNextTrainingCalendar(TrainingDatabase.getInstance(getActivity()));
            PushUpHelper.scheduleNotification(getActivity(), trainingCalendar, false);
        } else if (notificationEnabled && notificationEnabled == notificationNewValue) {
            //notification still enabled: reschedule if the time was changed
            if (ServiceRegistry.trainingPreferences == null) {
                ServiceRegistry.trainingPreferences = new TrainingPreferences();
            }
            int newHour = ServiceRegistry.trainingPreferences.reminderTime.get().get(Calendar.HOUR_OF_DAY);
            if (ServiceRegistry.trainingPreferences == null) {
                ServiceRegistry.trainingPreferences = new TrainingPreferences();
            }
            int newMinute = ServiceRegistry.trainingPreferences.reminderTime.get().get(Calendar.MINUTE);
            // Example: saved 18:30 and now 18:45 differ in minutes, so the reminder is
            // rescheduled; 18:30 both times leaves it untouched.
            if (newHour != savedHour || savedMinute != newMinute) {
                //notification setting time has changed
                Calendar trainingCalendar = PushUpHelper.getNextTrainingCalendar(TrainingDatabase.getInstance(getActivity()));
                PushUpHelper.scheduleNotification(getActivity(), trainingCalendar, false);
            }
        }
    }
    

    /**
     * Saves each change through PreferenceValue; returning false from onPreferenceChange stops the
     * preference from storing the new value, which happens to the calendar entry until the
     * permission is held.
     */
    final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference.getKey().equals(getString(R.string.pref_key_notification_calendar_entry))) {
                PermissionManager permissionManager = PermissionManager.getInstance();
                // The same id 6 selects the permission name and the request, and
                // onPermissionResult matches on it to check the box once permission is granted.
                if (!PermissionManager.hasPermission(getActivity(), permissionManager.permissionNames.get(6))) {
                    permissionManager.requestPermission(new PermissionRequest(getActivity()), 6);
                    return false;
                } else {
                    PreferenceValue.put(preference.getKey(), newValue);
                }
            } else {
                PreferenceValue.put(preference.getKey(), newValue);
            }
            return true;
        }
    }

    @Override
    public final void onPermissionResult(int requestId) {
        // Only request id 6, the one sent by this fragment's change handler, checks the calendar
        // box; the value is stored before the checkbox is updated.
        if (requestId == 6) {
            PreferenceValue.put(calendarPreference.getKey(), true);
            ((CheckBoxPreference) calendarPreference).setChecked(true);
        }
    }

    @Override
    public final void onDialogDismissed() {
        //ignore
    }
}
