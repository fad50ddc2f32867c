/*
 * Holds one User and one GeneralSettings, created with the object and returned as the same
 * instances on every call.
 */
package com.dradatro.android.common.viewmodel;

/**
 * The settings groups of the app.
 */
public class SettingsViewModel {

    private final User userSettings = new User();
    private final GeneralSettings generalSettings = new GeneralSettings();

    public User getUserSettings() {
        return this.userSettings;
    }

    public GeneralSettings getGeneralSettings() {
        return this.generalSettings;
    }
}
