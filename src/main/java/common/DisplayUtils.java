/*
 * Gathers the device vendor, model, firmware, carrier and screen size by passing each call
 * straight to DeviceUtils, adding nothing of its own.
 */
package common;

import android.content.Context;

import app.login.DeviceUtils;

/**
 * Device description sent by Webservice in its X-Device-* and X-Carrier / X-Screen-Pixels headers.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static String getDeviceVendor() {
        return DeviceUtils.getManufacturer();
    }

    public static String getDeviceName() {
        return DeviceUtils.getModel();
    }

    public static String getDeviceFirmware() {
        return DeviceUtils.getOsVersion();
    }

    /**
     * Carrier name, MCC and MNC, never null; unknown parts are empty strings.
     */
    public static String[] getCarrierInfo(Context context) {
        // Returned as an array, so callers pick the parts by position: name, then MCC, then MNC.
        return DeviceUtils.getSimOperators(context);
    }

    public static String getScreenPixels(Context context) {
        return DeviceUtils.getScreenResolution(context);
    }
}
