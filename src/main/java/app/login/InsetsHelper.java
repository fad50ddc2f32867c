/*
 * Keeps what a view needs to paint a styled foreground over its system-window insets: the
 * drawable, read once from the view's style, the latest insets and a bounds rect that is reused.
 * The owning view passes itself in, and the constructor switches its own drawing off.
 */
package app.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * State of InsetsLayout2: the inset foreground drawable (attribute insetForeground), the last
 * system-window insets and the bounds of the strip being painted.
 */
public final class InsetsHelper {
    public final View view;
    public final Drawable drawable;
    public final Rect bounds = new Rect();
    /**
     * Stays null until insets are stored here.
     */
    public Rect insets;

    public InsetsHelper(Context context, AttributeSet attrs, int defStyle, View view) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InsetsLayout2, defStyle, 0);
        this.drawable = a.getDrawable(R.styleable.InsetsLayout2_insetForeground);
        // The drawable was read before recycle returns the TypedArray to the framework, so the
        // field keeps a usable drawable.
        a.recycle();
        // Nothing is painted until insets arrive.
        view.setWillNotDraw(true);
    }
}
