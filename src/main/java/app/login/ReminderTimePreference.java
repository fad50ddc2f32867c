/*
 * Lets the user pick a reminder time in a dialog and stores it as epoch milliseconds. The summary
 * shows the stored time in the device's time format, or the current time while nothing is stored.
 */
package app.login;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Reminder time setting: a time picker dialog; the time is stored as the epoch millis of a
 * calendar with that hour and minute (the form TrainingPreferences.reminderTime reads) and shown
 * as the summary.
 */
public final class ReminderTimePreference extends DialogPreference {

    private TimePicker timePicker;

    public ReminderTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        // Fills the summary as soon as the preference is attached, before any dialog has been
        // opened.
        updateSummary();
    }

    @Override
    protected View onCreateDialogView() {
        Calendar time = getTime();
        this.timePicker = new TimePicker(getContext());
        // Follows the device's 12/24-hour setting.
        this.timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        this.timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
        this.timePicker.setMinute(time.get(Calendar.MINUTE));
        return this.timePicker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (!positiveResult) {
            return;
        }
        // The date part is the day the dialog closed. Seconds and milliseconds are zeroed, so
        // picking 7:30 stores exactly 7:30:00.000.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, this.timePicker.getHour());
        time.set(Calendar.MINUTE, this.timePicker.getMinute());
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Boxed because callChangeListener takes an Object.
        Long millis = time.getTimeInMillis();
        // A listener can veto the change; then nothing is stored and the summary keeps the old
        // time.
        if (callChangeListener(millis)) {
            persistLong(millis);
            updateSummary();
        }
    }

    /** The stored time, or now while none is stored. */
    private Calendar getTime() {
        Calendar time = Calendar.getInstance();
        // Without the contains check, getPersistedLong(0L) would turn a missing value into the
        // epoch instead of now.
        if (getSharedPreferences() != null && getSharedPreferences().contains(getKey())) {
            time.setTimeInMillis(getPersistedLong(0L));
        }
        return time;
    }

    private void updateSummary() {
        setSummary(DateFormat.getTimeFormat(getContext()).format(getTime().getTime()));
    }
}
