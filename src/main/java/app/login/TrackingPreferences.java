/*
 * Five PreferenceValue entries, each with its type, storage key and default. The string entries
 * default to unknown and the page count to 0, so a screen that reads before any write gets these
 * values. The references are final, but the stored values change through them.
 */
package app.login;

/**
 * Tracking state of the current visit to the gold screens: pages seen, where it was opened from
 * and why, and when it started.
 */
public final class TrackingPreferences {
    public final PreferenceValue<Integer> currentGoldPageCount = new PreferenceValue<>(Integer.class, "CurrentGoldPageCount", 0);
    public final PreferenceValue<String> currentGoldPreviousScreen = new PreferenceValue<>(String.class, "CurrentGoldPreviousScreen", "unknown");
    public final PreferenceValue<String> currentGoldTriggerScreen = new PreferenceValue<>(String.class, "CurrentGoldTriggerScreen", "unknown");
    public final PreferenceValue<String> currentGoldTrigger = new PreferenceValue<>(String.class, "CurrentGoldTrigger", "unknown");
    /** When the visit started, in epoch millis; 0 when none is running. */
    public final PreferenceValue<Long> startTime = new PreferenceValue<>(Long.class, "CurrentGoldStartTime", 0L);
}
