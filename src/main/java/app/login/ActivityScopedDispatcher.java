/*
 * Wraps the listeners for a single activity and passes each lifecycle event to them only when the
 * event's activity is the same instance it was built for. ActivityLifecycleDispatcher creates one
 * in onActivityCreated and removes it after onActivityDestroyed. Because the comparison is by
 * identity, a recreated activity is a new instance and gets its own dispatcher.
 */
package app.login;

import android.app.Activity;

import java.util.List;

public final class ActivityScopedDispatcher implements LifecycleListener {
    /**
     * Package-private so ActivityLifecycleDispatcher can find this dispatcher's activity when that
     * activity is destroyed.
     */
    final Activity activity;
    private final List<LifecycleListener> listeners;

    public ActivityScopedDispatcher(Activity activity, List<LifecycleListener> list) {
        this.activity = activity;
        this.listeners = list;
    }

    @Override // app.login.LifecycleListener
    public final void onActivityCreated(Activity activity) {
        for (LifecycleListener h : this.listeners) {
            // For example, a dispatcher built for activity A that receives onActivityResumed(B)
            // calls none of its listeners. An empty list also calls nothing.
            if (this.activity == activity) {
                h.onActivityCreated(activity);
            }
        }
    }

    @Override // app.login.LifecycleListener
    public final void onActivityResumed(Activity activity) {
        for (LifecycleListener h : this.listeners) {
            if (this.activity == activity) {
                h.onActivityResumed(activity);
            }
        }
    }

    @Override // app.login.LifecycleListener
    public final void onActivityPaused(Activity activity) {
        for (LifecycleListener h : this.listeners) {
            if (this.activity == activity) {
                h.onActivityPaused(activity);
            }
        }
    }

    @Override // app.login.LifecycleListener
    public final void onActivityStopped(Activity activity) {
        for (LifecycleListener h : this.listeners) {
            if (this.activity == activity) {
                h.onActivityStopped(activity);
            }
        }
    }

    @Override // app.login.LifecycleListener
    public final void onActivityStarted(Activity activity) {
        for (LifecycleListener h : this.listeners) {
            if (this.activity == activity) {
                h.onActivityStarted(activity);
            }
        }
    }

    @Override // app.login.LifecycleListener
    public final void onActivityDestroyed(Activity activity) {
        // This runs before the outer dispatcher removes this object, so the wrapped listeners
        // always get the destroy event.
        for (LifecycleListener h : this.listeners) {
            if (this.activity == activity) {
                h.onActivityDestroyed(activity);
            }
        }
    }
}
