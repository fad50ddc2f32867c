/*
 * Reads the device's identity and environment once, at construction, into final fields. Later
 * changes to the locale are not reflected.
 */
package app.login;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * The device as Mobile Engage knows it: its hardware id, language, model and OS version.
 */
public final class DeviceInfo {
    public final String hardwareId;
    public final String language;
    public final String deviceModel;
    public final String osVersion;

    public DeviceInfo(Context context) {
        // This is the Secure ANDROID_ID setting read through the content resolver.
        hardwareId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Locale.toString gives forms such as "en_US".
        language = Locale.getDefault().toString();
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
