/*
 * Declares two boolean preference values, both false until stored, as public fields created anew
 * with each AppSettings instance.
 */
package app.login;

/**
 * App start flags kept in the default preferences. stageChosen shares its key with
 * TrainingPreferences.stageChosen, so both read the same stored value.
 */
public final class AppSettings {
    public PreferenceValue<Boolean> stageChosen = new PreferenceValue<>(Boolean.class, "stageChosen", false);
    public PreferenceValue<Boolean> eventDatesDialogShown = new PreferenceValue<>(Boolean.class, "eventDatesDialogShown", false);
}
