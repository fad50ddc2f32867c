/*
 * All three constructors call init, which registers an insets listener. Each time the system
 * dispatches insets, the top value is saved and the top padding recomputed, while the left, right
 * and bottom padding are kept. setApplyTopInset reuses the saved value, so switching it back on
 * restores the last inset without waiting for a new dispatch.
 */
package app.login;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout that keeps its content below the status bar by padding its top with the status-bar inset;
 * with the top inset switched off the content is drawn behind the status bar.
 */
public final class TopInsetLayout extends FrameLayout {
    private boolean applyTopInset = true;
    /**
     * Last top inset received; 0 until the first dispatch.
     */
    private int topInset;

    public TopInsetLayout(Context context) {
        super(context);
        init();
    }

    public TopInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopInsetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                topInset = insets.getSystemWindowInsetTop();
                updateTopPadding();
                // The insets are returned as received, not consumed.
                return insets;
            }
        });
    }

    public void setApplyTopInset(boolean applyTopInset) {
        this.applyTopInset = applyTopInset;
        updateTopPadding();
    }

    private void updateTopPadding() {
        setPadding(getPaddingLeft(), applyTopInset ? topInset : 0, getPaddingRight(), getPaddingBottom());
    }
}
