package app.login;

/**
 * App settings the Application exposes through ProvidesAppSettings.
 */
public interface AppSettings2 {
}
