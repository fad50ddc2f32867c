/*
 * Reports whether the running app is a debuggable build, read from the application's flags.
 */
package app.login;

import android.content.pm.ApplicationInfo;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * Facts about the running build.
 */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static boolean isDebugBuild() {
        RtApplication application = RtApplication.getInstance();
        // This gives false while RtApplication has no instance yet.
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
