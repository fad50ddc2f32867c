/*
 * Declares one accessor that hands callers the application's AppSettings2 object.
 */
package app.login;

/**
 * Implemented by an Application that exposes its app settings.
 */
public interface ProvidesAppSettings {
    AppSettings2 getAppSettings();
}
