/*
 * A WebView that reports each invalidate() call to one optional listener, after the view itself
 * has been invalidated.
 */
package app.login;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class InvalidateAwareWebView extends WebView {

    public interface InvalidateListener {
        void onInvalidate();
    }

    private InvalidateListener invalidateListener;

    public InvalidateAwareWebView(Context context) {
        super(context);
    }

    public InvalidateAwareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvalidateAwareWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener runs synchronously on whichever thread called invalidate().
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (invalidateListener != null) {
            invalidateListener.onInvalidate();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnInvalidateCallback(InvalidateListener listener) {
        this.invalidateListener = listener;
    }
}
