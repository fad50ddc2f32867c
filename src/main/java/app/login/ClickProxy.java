package app.login;

import android.view.View;
import android.webkit.JavascriptInterface;

/** Forwards click events from JavaScript to a view's click listener. */
final class ClickProxy {

    private View.OnClickListener listener;
    private View view;

    ClickProxy(View.OnClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @JavascriptInterface
    public final void onClick() {
        // Fires the listener with the stored view as the source. The JavaScript bridge may call
        // this off the UI thread.
        listener.onClick(this.view);
    }
}
