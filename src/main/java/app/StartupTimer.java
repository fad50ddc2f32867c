/*
 * Keeps one shared timer whose clock starts when the class is initialised. onEvent logs the
 * elapsed milliseconds for an event number the caller chooses. The first onActivityResumed logs
 * the resumed activity and sets finished, after which both methods log nothing. The measurement
 * only ends if the timer is registered for lifecycle callbacks.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Measures app start: numbered start events are logged with the time since the process loaded
 * this class, and the first resumed activity ends the measurement.
 */
public final class StartupTimer implements Application.ActivityLifecycleCallbacks {
    public static final StartupTimer timer = new StartupTimer();

    /**
     * elapsedRealtime counts from boot and keeps counting in deep sleep, so the differences stay
     * valid even if the wall clock is changed.
     */
    private final long startTime = SystemClock.elapsedRealtime();
    /**
     * Once true it is never reset, so later resumes and events log nothing.
     */
    private boolean finished;

    private StartupTimer() {
    }

    public final void onEvent(int event) {
        if (!finished) {
            // Example: with startTime 5000 ms and onEvent(3) at 5420 ms, the line reads event 3
            // after 420 ms.
            Logger.forTag("StartupTimer").debug("event " + event + " after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (!finished) {
            finished = true;
            // The simple class name identifies which activity ended the measurement.
            Logger.forTag("StartupTimer").debug(activity.getClass().getSimpleName() + " resumed after "
                    + (SystemClock.elapsedRealtime() - startTime) + " ms");
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
