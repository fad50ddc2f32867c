package app.login;

/**
 * Source of the app's login settings, supplied by the Application.
 */
public interface AppSettingsSource {
}
