/*
 * Detaches the given view from its current parent when run. The view must still have a ViewGroup
 * parent, or the cast or the call fails.
 */
package app.login;

import android.view.View;
import android.view.ViewGroup;

public final class RemoveViewRunnable implements Runnable {
    final AdProvider adProvider;
    final View view;

    public RemoveViewRunnable(AdProvider adProvider, View view) {
        this.adProvider = adProvider;
        this.view = view;
    }

    public void run() {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
