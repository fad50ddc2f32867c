/*
 * Exposes a FragmentActivity as a LoaderHost through a weak reference, so holding this host does
 * not keep the activity alive. Once the activity has been collected, getContext and
 * getLoaderManager return null and isActive returns false.
 */
package app.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public final class ActivityLoaderHost implements LoaderHost {
    private final WeakReference<FragmentActivity> activityRef;

    public ActivityLoaderHost(FragmentActivity fragmentActivity) {
        this.activityRef = new WeakReference<>(fragmentActivity);
    }

    @Override
    public final Context getContext() {
        return this.activityRef.get();
    }

    @Override
    public final LoaderManager getLoaderManager() {
        FragmentActivity fragmentActivity = this.activityRef.get();
        return fragmentActivity == null ? null : fragmentActivity.getSupportLoaderManager();
    }

    @Override
    public final boolean isActive() {
        FragmentActivity fragmentActivity = this.activityRef.get();
        // A finishing activity counts as inactive even while it is still reachable, so no results
        // are delivered to it.
        return fragmentActivity != null && !fragmentActivity.isFinishing();
    }
}
