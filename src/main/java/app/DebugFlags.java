/*
 * Reads the running application's manifest flags to decide whether strict-mode checks run.
 */
package app;

import android.content.pm.ApplicationInfo;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * Debug switches; they are on only in a debuggable build.
 */
public final class DebugFlags {
    private DebugFlags() {
    }

    public static boolean isStrictModeEnabled() {
        RtApplication application = RtApplication.getInstance();
        // False while RtApplication.getInstance() returns null; otherwise true only when the
        // FLAG_DEBUGGABLE bit is set.
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
