/*
 * Collects training and reminder settings as public PreferenceValue fields, each built from its
 * value class, a name and a third value. Most names are literal strings. The four fields from
 * notificationEnabled to notificationCalendarEntry take a string resource id instead, and
 * reminderTime also takes a CalendarConverter.
 */
package app.login;

import java.util.Calendar;

public final class TrainingPreferences {
    public PreferenceValue<Boolean> stageChosen = new PreferenceValue<>(Boolean.class, "stageChosen", false);
    public PreferenceValue<Boolean> oldTrainingPlan = new PreferenceValue<>(Boolean.class, "oldTrainingPlan", false);
    public PreferenceValue<Boolean> stageUpgraded = new PreferenceValue<>(Boolean.class, "stageUpgraded", false);
    public PreferenceValue<Boolean> trainingPlanCompleted = new PreferenceValue<>(Boolean.class, "trainingPlanCompleted", false);
    /**
     * Integer-typed, with -1 as its third value, unlike the Boolean fields around it.
     */
    public PreferenceValue<Integer> trainingDayOverrideDayId = new PreferenceValue<>(Integer.class, "trainingDayOverrideDayId", -1);

    /**
     * The name string starts with a capital S, unlike the field name.
     */
    public PreferenceValue<Boolean> startedFromMFP = new PreferenceValue<>(Boolean.class, "StartedFromMFP", false);

    public PreferenceValue<Boolean> mute = new PreferenceValue<>(Boolean.class, "mute", false);
    public PreferenceValue<Boolean> facebookInviteWasShown = new PreferenceValue<>(Boolean.class, "facebookInviteWasShown", false);

    public PreferenceValue<Boolean> notificationDialogWasShown = new PreferenceValue<>(Boolean.class, "notificationDialogWasShown", false);

    /**
     * Boolean.FALSE here and the autoboxed false elsewhere are the same Boolean value.
     */
    public PreferenceValue<Boolean> notificationEnabled = new PreferenceValue<>(Boolean.class,
            com.dradatro.android.situp.lite.R.string.pref_key_notification_enabled, Boolean.FALSE);
    /**
     * Calendar.getInstance() runs when each TrainingPreferences object is built, so this third
     * value is the date and time of construction.
     */
    public PreferenceValue<Calendar> reminderTime = new PreferenceValue<>(Calendar.class, com.dradatro.android.situp.lite.R.string.pref_key_notification_time, Calendar.getInstance(), new CalendarConverter());

    public PreferenceValue<Boolean> notificationVibration = new PreferenceValue<>(Boolean.class,
            com.dradatro.android.situp.lite.R.string.pref_key_notification_vibration, Boolean.TRUE);
    public PreferenceValue<Boolean> notificationCalendarEntry = new PreferenceValue<>(Boolean.class,
            com.dradatro.android.situp.lite.R.string.pref_key_notification_calendar_entry, Boolean.FALSE);

    public PreferenceValue<Boolean> showRemindMeLater = new PreferenceValue<>(Boolean.class, "showRemindMeLater", true);
}
