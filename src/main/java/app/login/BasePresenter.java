/*
 * Base for presenters that reach their view through a ViewProxy. The presenter holds the proxy's
 * view for its whole life, and attachView gives the proxy a real view and then replays its pending
 * actions on it.
 */
package app.login;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public abstract class BasePresenter<V extends Marker> {

    @NonNull
    protected final V view;
    protected final ViewProxy<V> viewProxy;

    public BasePresenter(@NonNull Class<? extends V> viewClass) {
        this.viewProxy = ViewProxy.create(viewClass);
        this.view = viewProxy.getProxyView();
    }

    @NonNull
    @UiThread
    protected final V getView() {
        return view;
    }

    public void attachView(@NonNull V attachedView) {
        ViewProxy<V> proxy = this.viewProxy;
        proxy.view = attachedView;

        // Replays the queued view calls; non-persistent ones are dropped once delivered
        synchronized (proxy.pendingActions) {
            int i = 0;
            // The index only advances past persistent actions, because removing a non-persistent
            // one shifts the next action into slot i. Persistent actions stay in the list, so a
            // later attach replays them again.
            while (i < proxy.pendingActions.size()) {
                ViewProxy.ViewAction action = proxy.pendingActions.get(i);
                if (!action.isPersistent()) {
                    proxy.pendingActions.remove(action);
                } else {
                    i++;
                }
                action.execute(attachedView);
            }
        }
    }

    public final void detachView() {
        this.viewProxy.view = null;
    }

    public abstract void onInit();
}
