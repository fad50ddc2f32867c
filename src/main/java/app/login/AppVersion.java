/*
 * Reads the app's version code and version name from the package manager once, then caches them in
 * a process-wide instance. Instances are ordered by version code only; the name plays no part in
 * the comparison.
 */
package app.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion implements Comparable {

    private static AppVersion instance;

    public int versionCode;

    public String versionName;

    @Override
    public int compareTo(Object another) {
        AppVersion other = (AppVersion) another;
        // Compares the numeric code only, so for example code 12 sorts after code 9 whatever the
        // names say.
        return Integer.valueOf(this.versionCode).compareTo(other.versionCode);
    }

    private AppVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /**
     * The context is used only on the first call; later calls return the cached instance and
     * ignore it.
     */
    public static AppVersion getInstance(Context context) {
        if (AppVersion.instance == null) {
            // The second null check inside the lock keeps two racing first callers from both
            // querying the package manager.
            synchronized (AppVersion.class) {
                if (AppVersion.instance == null) {
                    try {
                        PackageInfo pInfo = context.getPackageManager()
                                .getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_META_DATA);

                        AppVersion.instance = new AppVersion(pInfo.versionCode, pInfo.versionName);
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        // The app's own package should always resolve, so a failure here is
                        // rethrown unchecked rather than handled.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        return AppVersion.instance;
    }
}
