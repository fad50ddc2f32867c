/*
 * Exposes PreferenceValue under a second name, with the same two constructors. Values are stored
 * under the key and fall back to the given default.
 */
package com.dradatro.android.common.util.preferences;

import app.login.CalendarConverter;
import app.login.PreferenceValue;

/**
 * A setting kept in the app's default preferences under its key (a PreferenceValue).
 */
public class SettingObservable<T> extends PreferenceValue<T> {
    public SettingObservable(Class<T> type, String key, T defaultValue) {
        super(type, key, defaultValue);
    }

    public SettingObservable(Class<T> type, String key, T defaultValue, CalendarConverter converter) {
        // This constructor also hands the converter to PreferenceValue, for types that need
        // converting to and from their stored form.
        super(type, key, defaultValue, converter);
    }
}
