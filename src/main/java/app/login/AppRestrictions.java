/*
 * Reports whether the system has put the app under background restriction, asking the
 * ActivityManager of the global RtApplication instance.
 */
package app.login;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * Whether the system restricts the app's background work (Android 9 and later), so reminders
 * scheduled for later could not be delivered.
 */
public final class AppRestrictions {
    private AppRestrictions() {
    }

    public static boolean isLimited() {
        // Below API 28 the check does not exist and the answer is always false. A missing
        // ActivityManager also yields false.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) RtApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isBackgroundRestricted();
    }
}
