/*
 * Answers whether a package is installed without making callers catch PackageManager's exception.
 */
package app.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up installed packages.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for only the basic package info.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives null, so every caller must check for null.
            return null;
        }
    }
}
