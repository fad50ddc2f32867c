/*
 * Process-wide entry point created eagerly. Its one SettingsViewModel lives as long as the
 * process, so every screen sees the same settings objects.
 */
package com.dradatro.android.common.viewmodel;

/**
 * Entry point to the app's settings as the common screens read them.
 */
public final class ViewModel {

    private static final ViewModel INSTANCE = new ViewModel();

    private final SettingsViewModel settingsViewModel = new SettingsViewModel();

    private ViewModel() {
    }

    public static ViewModel getInstance() {
        return INSTANCE;
    }

    public SettingsViewModel getSettingsViewModel() {
        return this.settingsViewModel;
    }
}
