/*
 * Holds app and device description strings plus a carrier array as an immutable value, with
 * equality, hashing and a readable string form built from all seven fields.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class RequestInfo {
    public final String appName, appVersionName, deviceFirmWare, deviceName, deviceVendor, screenPixels;
    public final String[] carrierInfo;

    /**
     * Every argument, including carrierInfo, must be non-null; Kotlin's check throws on the first
     * null and names that parameter.
     */
    public RequestInfo(String appName, String appVersionName, String deviceVendor, String deviceName, String deviceFirmWare, String screenPixels, String[] carrierInfo) {
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        Intrinsics.checkParameterIsNotNull(appVersionName, "appVersionName");
        Intrinsics.checkParameterIsNotNull(deviceVendor, "deviceVendor");
        Intrinsics.checkParameterIsNotNull(deviceName, "deviceName");
        Intrinsics.checkParameterIsNotNull(deviceFirmWare, "deviceFirmWare");
        Intrinsics.checkParameterIsNotNull(screenPixels, "screenPixels");
        Intrinsics.checkParameterIsNotNull(carrierInfo, "carrierInfo");

        this.appName = appName;
        this.appVersionName = appVersionName;
        this.deviceVendor = deviceVendor;
        this.deviceName = deviceName;
        this.deviceFirmWare = deviceFirmWare;
        this.screenPixels = screenPixels;
        this.carrierInfo = carrierInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestInfo)) {
            return false;
        }
        RequestInfo requestInfo = (RequestInfo) obj;
        // areEqual falls back to Object.equals, which for the carrierInfo array means the same
        // instance, so two objects built with separate arrays of equal content are not equal.
        return Intrinsics.areEqual(this.appName, requestInfo.appName) && Intrinsics.areEqual(this.appVersionName, requestInfo.appVersionName) && Intrinsics.areEqual(this.deviceVendor, requestInfo.deviceVendor) && Intrinsics.areEqual(this.deviceName, requestInfo.deviceName) && Intrinsics.areEqual(this.deviceFirmWare, requestInfo.deviceFirmWare) && Intrinsics.areEqual(this.screenPixels, requestInfo.screenPixels) && Intrinsics.areEqual(this.carrierInfo, requestInfo.carrierInfo);
    }

    @Override
    public final int hashCode() {
        // A 31-based fold: each field's hash is added and the running total is multiplied by 31,
        // with the last field added unmultiplied. The null guards yield 0, though the constructor
        // never lets a null in.
        int hashCode = (this.appName != null ? this.appName.hashCode() : 0) * 31;
        int hashCode2 = (hashCode + (this.appVersionName != null ? this.appVersionName.hashCode() : 0)) * 31;
        int hashCode3 = (hashCode2 + (this.deviceVendor != null ? this.deviceVendor.hashCode() : 0)) * 31;
        int hashCode4 = (hashCode3 + (this.deviceName != null ? this.deviceName.hashCode() : 0)) * 31;
        int hashCode5 = (hashCode4 + (this.deviceFirmWare != null ? this.deviceFirmWare.hashCode() : 0)) * 31;
        int hashCode6 = (hashCode5 + (this.screenPixels != null ? this.screenPixels.hashCode() : 0)) * 31;
        // Arrays.hashCode uses the array's contents, so objects that are equal, which share one
        // array instance, always get the same hash.
        return hashCode6 + (this.carrierInfo != null ? Arrays.hashCode(this.carrierInfo) : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RequestInfo(appName=");
        sb.append(this.appName);
        sb.append(", appVersionName=");
        sb.append(this.appVersionName);
        sb.append(", deviceVendor=");
        sb.append(this.deviceVendor);
        sb.append(", deviceName=");
        sb.append(this.deviceName);
        sb.append(", deviceFirmWare=");
        sb.append(this.deviceFirmWare);
        sb.append(", screenPixels=");
        sb.append(this.screenPixels);
        sb.append(", carrierInfo=");
        // Arrays.toString prints the elements, as in [a, b], rather than the array's identity.
        sb.append(Arrays.toString(this.carrierInfo));
        sb.append(")");
        return sb.toString();
    }
}
