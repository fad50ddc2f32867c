/*
 * Callback contract with one method for each activity lifecycle step, each given the activity
 * concerned. Implementers must write all six, since none has a default.
 */
package app.login;

import android.app.Activity;

/**
 * Listener for the activity lifecycle events the app-wide dispatcher passes on.
 */
public interface LifecycleListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
