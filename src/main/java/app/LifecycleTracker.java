/*
 * Bridges activity lifecycle callbacks to the ForegroundTracker that the application holds as
 * appComponent. A start is forwarded at once. A stop only records the activity and posts message 0
 * to the tracker's handler after the delay, so the background decision happens later on that
 * handler. Both paths do nothing while the application or its tracker is absent.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dradatro.android.common.util.DradatroBaseApplication;

import app.login.ForegroundTracker;

/**
 * Feeds activity starts and stops to the application's ForegroundTracker: a start reports the app
 * in the foreground, a stop not followed by another start within the delay reports it in the
 * background.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Example: activity A stops at t=0 and activity B starts at t=300 ms, before the message
     * posted for A fires at t=1000 ms.
     */
    private static final long BACKGROUND_DELAY_MS = 1000L;

    @Override
    public final void onActivityStarted(Activity activity) {
        ForegroundTracker tracker = getTracker();
        if (tracker != null) {
            tracker.onActivityStarted();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ForegroundTracker tracker = getTracker();
        if (tracker != null) {
            // The next activity start removes message 0 and clears the activity again.
            tracker.activity = activity;
            // Only the last stopped activity is kept; a second stop within the delay overwrites it
            // and queues another message.
            tracker.handler.sendEmptyMessageDelayed(0, BACKGROUND_DELAY_MS);
        }
    }

    private static ForegroundTracker getTracker() {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        // Null while the application singleton is unset, so callbacks arriving then are dropped.
        return application != null ? application.appComponent : null;
    }

    /**
     * The remaining callbacks play no part in foreground tracking and are left empty.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
