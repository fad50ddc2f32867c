/*
 * Keeps a static reference to the most recently resumed activity through Android lifecycle
 * callbacks: a resume stores it and a pause of that same activity clears it, so the field is null
 * between a pause and the next resume.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static Activity currentActivity = null;
    public static boolean foreground = false;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Only the stored activity is cleared, so a late pause from an older activity does not
        // wipe a newer resumed one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
