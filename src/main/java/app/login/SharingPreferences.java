package app.login;

/**
 * App state kept in the default preferences: whether the app is in the foreground.
 */
public final class SharingPreferences {
    public PreferenceValue<Boolean> appInForeground = new PreferenceValue<>(Boolean.class, "appInForeground", false);
}
