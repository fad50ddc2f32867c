/*
 * Fans Android activity lifecycle events out to a list of listeners obtained from the provider.
 * When an activity is created, a per-activity dispatcher wrapping that activity's own listeners is
 * appended, so those listeners hear later events only for that activity. When the activity is
 * destroyed, that dispatcher receives the destroy event and is then dropped from the list. The
 * list is changed in place by add and remove, so the provider must hand back a mutable list.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds the provider's general listeners plus one scoped dispatcher per live activity, in
     * creation order.
     */
    private final List<LifecycleListener> callbacks;
    private final LifecycleListenerProvider provider;

    public interface LifecycleListenerProvider {
        List<LifecycleListener> getActivityCallbacks(Activity activity);

        List<LifecycleListener> getCallbacks();
    }

    public ActivityLifecycleDispatcher(LifecycleListenerProvider lifecycleListenerProvider) {
        this.provider = lifecycleListenerProvider;
        this.callbacks = lifecycleListenerProvider.getCallbacks();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The scoped dispatcher is added before the loop, so it also receives this creation event.
        // The provider is asked for the activity's listeners once per creation.
        this.callbacks.add(new ActivityScopedDispatcher(activity, this.provider.getActivityCallbacks(activity)));
        for (LifecycleListener h : this.callbacks) {
            h.onActivityCreated(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        for (LifecycleListener h : this.callbacks) {
            h.onActivityStarted(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        for (LifecycleListener h : this.callbacks) {
            h.onActivityResumed(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        for (LifecycleListener h : this.callbacks) {
            h.onActivityPaused(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        for (LifecycleListener h : this.callbacks) {
            h.onActivityStopped(activity);
        }
    }

    /**
     * Saving instance state is not forwarded to any listener, and the bundle is ignored.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        // Walk backwards so the dispatcher scoped to this activity can be removed in place.
        for (int i = this.callbacks.size() - 1; i >= 0; i--) {
            LifecycleListener h = this.callbacks.get(i);
            h.onActivityDestroyed(activity);
            // Matching is by instance identity. The dispatcher is removed only after it has
            // handled onActivityDestroyed, so its listeners see the destroy event. Scoped
            // dispatchers of other activities stay in the list.
            if ((h instanceof ActivityScopedDispatcher) && ((ActivityScopedDispatcher) h).activity == activity) {
                this.callbacks.remove(i);
            }
        }
    }
}
