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

    private VersionStore() {
    }

    public static synchronized VersionStore getInstance() {
        if (instance == null) {
            instance = new VersionStore();
        }
        return instance;
    }
}
