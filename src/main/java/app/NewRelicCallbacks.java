/*
 * Implements every activity lifecycle callback with an empty body, so registering it changes
 * nothing beyond the registration itself.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks registered when New Relic is enabled. The New Relic agent is not part of this
 * build, so there is nothing to report to and every callback does nothing.
 */
public final class NewRelicCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The interface declares these seven callbacks abstract, so each needs a body even when it is
     * empty.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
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
