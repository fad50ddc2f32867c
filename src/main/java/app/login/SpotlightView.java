package app.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen overlay that can let touches through inside the target's rectangle.
 */
public class SpotlightView extends FrameLayout implements View.OnTouchListener {

    // clickThrough
    private boolean clickThrough;
    // paintings
    private Paint overlayPaint;
    private int radiusDp = 4;
    private int strokeWidthDp = 5;
    private Paint borderPaint;
    private int strokeWidth;
    private int radius;
    Rect targetRect = new Rect();
    // classes
    private LayoutListener layoutListener;
    private ScrollTarget target;
    private Scalable shape;
    private ClickThroughListener clickThroughListener;

    public interface ClickThroughListener {
    }

    /**
     * Re-applies the current target after each global layout pass.
     */
    final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs on every global layout pass; setTarget only stores the value again.
         */
        @Override
        public final void onGlobalLayout() {
            setTarget(target);
        }
    }

    public SpotlightView(Context context) {
        super(context);
        this.init(context);
    }

    public SpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public SpotlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        layoutListener = new LayoutListener();
        // The listener is added in init and never removed here, so it lives as long as the view
        // tree observer.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Handles touch events
        setOnTouchListener(this);
        setVisibility(View.VISIBLE);

        // Calculates stroke width
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts dp to pixels, truncated: 5dp at density 2.75 gives 13.
        strokeWidth = (int) (strokeWidthDp * metrics.density);
        radius = (int) (radiusDp * metrics.density);

        // Set up style for the overlay
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        // Semi-transparent black; this matches colorFlag 0 in setOverlayColorMode.
        overlayPaint.setColor(0x96000000);

        // Set up style for the border of the spotlight
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(0x1FFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // With no target the whole view is dimmed; with a target nothing is drawn yet.
        if (target == null) {
            // Makes all screen with the overlay color
            canvas.drawRect(0, 0, width, height, overlayPaint);
        } else {
            final Point position = target.getPosition();
            final int x = position.x;
            final int y = position.y;
        }
    }

    // If the touch happens inside the target area - allow the touch handling by other views,
    // otherwise it is handled locally.
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean shouldReturn = true;
        if (this.clickThrough) {
            // The raw values 2 and 8 are MotionEvent ACTION_MOVE and ACTION_SCROLL, which are
            // always consumed without a hit test.
            if (ev.getAction() != 2 && ev.getAction() != 8) {
                // A touch inside the target returns false, so the event reaches the views below.
                shouldReturn = !checkClickThrough(((int) ev.getX()), (int) ev.getY());
            }
        }

        return shouldReturn;
    }

    /**
     * Tells the view where to draw the spotlight.
     *
     * @param pos The position to be highlighted
     */
    public void setTarget(ScrollTarget pos) {
        this.target = pos;
    }

    /**
     * Sets the shape of the spotlight.
     *
     * @param shape The shaped of the spotlight.
     */
    public void setShape(Scalable shape) {
        this.shape = shape;
    }

    /**
     * Changes the color of the overlay in order to support pages with different styles.
     *
     * @param colorFlag Flag indicating the new color mode: 0 for the dark overlay,
     *                  any other value for the light overlay.
     */
    public void setOverlayColorMode(int colorFlag) {
        // Only the paints change; no invalidate is requested, so the new color appears on the next
        // redraw.
        if (colorFlag == 0) {
            overlayPaint.setColor(0x96000000);
            borderPaint.setColor(0x1fffffff);
        } else {
            overlayPaint.setColor(0x80FFFFFF);
            borderPaint.setColor(0x40000000);
        }
    }

    public void setOnClickThroughListener(ClickThroughListener listener) {
        clickThroughListener = listener;
    }

    /**
     * Enables click through, if the actual touch is inside the target area it can be handled by android.
     */
    @Override
    public void setClickable(boolean clickable) {
        // Overrides the standard clickable flag to mean click-through instead.
        this.clickThrough = clickable;
    }

    /**
     * If the click through is enabled the result will be true.
     *
     * @return If the click through is enabled.
     */
    @Override
    public boolean isClickable() {
        return this.clickThrough;
    }

    /**
     * Checks if the touch position is inside the target area.
     *
     * @param x Horizontal position of the touch event
     * @param y Vertical position of the touch event
     * @return If the touch was inside the target area.
     */
    private boolean checkClickThrough(int x, int y) {
        ScrollTarget pos = this.target;
        // Without a target there is no area to click through
        if (pos == null) {
            return false;
        }

        // The rectangle is fetched again on every touch, so target movement is picked up.
        this.targetRect = pos.getRect();
        final boolean toReturn = this.targetRect.contains(x, y);

        return toReturn;
    }
}
