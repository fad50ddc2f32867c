/*
 * Process-wide holder of two persisted flags, reached through a lazily created singleton. The
 * values themselves live in preferences, so this object only gives them one shared access point.
 */
package app.login;

/**
 * Stores the version name of the app seen at the last start.
 */
public final class VersionStore {
    private static VersionStore instance;

    /**
     * Empty until the first start stores a version name.
     */
    public final PreferenceValue<String> lastVersionName = new PreferenceValue<>(String.class, "lastVersionName", "");

    /**
     * Set once Smart Lock looked like it ended the app; credential requests then stay off.
     */
    public final PreferenceValue<Boolean> smartLockIncompatible = new PreferenceValue<>(Boolean.class, "smartLockIncompatible", false);

    private VersionStore() {
    }

    /**
     * Synchronised on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized VersionStore getInstance() {
        if (instance == null) {
            instance = new VersionStore();
        }
        return instance;
    }
}
