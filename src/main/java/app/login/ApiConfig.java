/*
 * Holds the header map and app identity that ApiClient's HeaderInterceptor adds to each request.
 * HeaderBuilder reads app and device details from a Context into its header map and fills an
 * AppInfo, and the public three-argument constructor wraps such a map and AppInfo. AppInfo
 * implements Serializable as well, which lets the whole object serialize.
 */
package app.login;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ApiConfig implements Serializable {
    final AppInfo appInfo;
    /**
     * Kept by reference, not copied, so later changes to the passed map show up in the headers
     * sent.
     */
    final Map<String, String> values;

    public static class HeaderMap {
        public final Map<String, String> headers = new HashMap<>();

        /**
         * Rejects an empty key or a null value with IllegalArgumentException; a null key throws
         * NullPointerException from key.length(). A repeated key replaces the earlier value. The
         * unchecked cast lets callers chain calls with their own subtype.
         */
        public final <T extends HeaderMap> T addHeader(String key, String value) {
            if (key.length() == 0 || value == null) {
                throw new IllegalArgumentException("Header key / value MUST not be empty");
            }
            this.headers.put(key, value);
            return (T) this;
        }
    }

    public ApiConfig(Map map, AppInfo appInfo, byte b) {
        this(map, appInfo);
    }

    public static final class HeaderBuilder extends HeaderMap {
        public final AppInfo appInfo = new AppInfo();

        public HeaderBuilder() {
        }

        /**
         * appKey takes the package name, but appVersion takes DeviceUtils.getAppToken rather than
         * the version name sent as X-App-Version. Both AppInfo fields go into the X-Auth-Token
         * built for each request.
         */
        public HeaderBuilder(Context context) {
            String appPackageName = DeviceUtils.getAppPackageName(context);
            this.appInfo.appKey = appPackageName;
            addHeader("X-App-Key", appPackageName);
            this.appInfo.appVersion = DeviceUtils.getAppToken(context);
            addHeader("X-App-Version", DeviceUtils.getAppVersionName(context));
            addHeader("X-Device-Name", DeviceUtils.getModel());
            addHeader("X-Device-Vendor", DeviceUtils.getManufacturer());
            addHeader("X-Device-Firmware", DeviceUtils.getOsVersion());
            String buildOperatorInfo = DeviceUtils.buildOperatorInfo(DeviceUtils.getSimOperators(context));
            // With no operator info the carrier is sent as an empty string, because addHeader
            // rejects null values.
            addHeader("X-Carrier", buildOperatorInfo == null ? "" : buildOperatorInfo);
            addHeader("X-Screen-Pixels", DeviceUtils.getScreenResolution(context));
        }
    }

    static final class AppInfo implements Serializable {
        String appKey;
        String appVersion;
    }

    private ApiConfig(Map<String, String> map, AppInfo appInfo) {
        this.values = map;
        this.appInfo = appInfo;
    }
}
