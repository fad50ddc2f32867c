package app.login;

/**
 * App-wide settings kept in the default preferences: the time of the app's first start.
 */
public final class CommonSettings {
    /** Milliseconds; until stored, the time these settings were created. */
    public PreferenceValue<Long> firstStartTime = new PreferenceValue<>(Long.class, "firstStartTime", System.currentTimeMillis());
}
