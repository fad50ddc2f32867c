package app.login;

/**
 * The Application's AppSettingsSource.
 */
public final class AppSettingsProvider implements AppSettingsSource {
}
