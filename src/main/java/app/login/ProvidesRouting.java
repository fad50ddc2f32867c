/*
 * Declares one accessor returning the AppSettingsSource that login routing reads.
 */
package app.login;

/**
 * Implemented by the Application to supply the login configuration used when routing to login.
 */
public interface ProvidesRouting {
    AppSettingsSource getAppSettingsSource();
}
