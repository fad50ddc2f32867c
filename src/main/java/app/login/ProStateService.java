/*
 * Three PreferenceValue fields, each bound to its own key. The objects hold no state of their own,
 * so any number of ProStateService instances read and write the same stored values.
 */
package app.login;

/**
 * Upgrade state kept in the default preferences: whether a pro migration is offered, whether voice
 * feedback data is pending, and the version code of the last completed upgrade.
 */
public final class ProStateService {
    public PreferenceValue<Boolean> migrationAvailable = new PreferenceValue<>(Boolean.class, "migrationAvailable", false);
    public PreferenceValue<Boolean> voiceFeedbackPending = new PreferenceValue<>(Boolean.class, "voiceFeedbackPending", false);
    /**
     * Reads 0 until something stores a version.
     */
    public PreferenceValue<Integer> lastKnownVersion = new PreferenceValue<>(Integer.class, "lastKnownVersion", 0);
}
