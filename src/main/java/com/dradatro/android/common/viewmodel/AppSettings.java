package com.dradatro.android.common.viewmodel;

/**
 * Base of the app-level settings (PushUpAppSettings).
 */
public class AppSettings {
}
