/*
 * Shows a help bubble over an activity's window that points at a target view. show adds this
 * full-size overlay to the window's decor view once and posts further work. attachTo turns the
 * target's screen position into anchorPoint in this view's coordinates. onSizeChanged splits the
 * view into a 3-by-2 grid of regions, and onLayout centers the anchor on anchorPoint, finds the
 * region holding it and from that picks the bubble's background, its side of the anchor and the
 * pivot that dismiss later uses. A click on the bubble or a touch down on the enabled overlay
 * calls dismiss, which notifies the listener, disables the overlay and animates the bubble away.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.common.BubbleDrawableRes;
import com.dradatro.android.common.BubbleTextRes;
import com.dradatro.android.common.BubbleLayoutRes;

public class BubbleView extends FrameLayout implements android.view.View.OnClickListener {

    /**
     * Where the anchor's center goes, in this view's coordinates; it is final, so attachTo updates
     * it in place and onLayout reads it.
     */
    final Point anchorPoint;

    private BubbleDismissListener dismissListener;

    /**
     * Scale pivot for the dismiss animation as fractions of the bubble's size, set by onLayout: 0
     * for the left or top edge, 0.5 for the center, 1 for the right or bottom edge.
     */
    float pivotX;
    float pivotY;
    View bubble;
    View target;
    View anchor;

    private int gap;

    /**
     * Six regions of this view, three columns by two rows, rebuilt by onSizeChanged; onLayout
     * tests them in order from top-left to bottom-right and stops at the first that holds the
     * anchor.
     */
    private Rect topLeftRect;
    private Rect topCenterRect;
    private Rect topRightRect;
    private Rect bottomLeftRect;
    private Rect bottomCenterRect;
    private Rect bottomRightRect;

    public BubbleView(Context context) {
        super(context);
        this.anchorPoint = new Point();
        this.initViews(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.anchorPoint = new Point();
        this.initViews(context);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.anchorPoint = new Point();
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.topLeftRect = new Rect();
        this.topCenterRect = new Rect();
        this.topRightRect = new Rect();
        this.bottomLeftRect = new Rect();
        this.bottomCenterRect = new Rect();
        this.bottomRightRect = new Rect();

        this.bubble = View.inflate(context, BubbleLayoutRes.bubble_view, null);
        this.anchor = View.inflate(context, BubbleLayoutRes.bubble_anchor, null);

        // Both children start hidden; attachTo hides them again each time it places a new anchor.
        this.bubble.setVisibility(INVISIBLE);
        this.anchor.setVisibility(INVISIBLE);

        // A tap on the bubble itself goes to onClick, which dismisses it.
        this.bubble.setOnClickListener(BubbleView.this);

        // -8 dp in pixels, e.g. -24 px at a density of 3; because it is negative, onLayout makes
        // the bubble overlap the anchor by that much.
        this.gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8.0f, context.getResources().getDisplayMetrics());

        // The anchor is added with wrap-content width; the bubble gets params of its own.
        LayoutParams parms = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(anchor, parms);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        // Bubble width is two thirds of the display width, dividing first: 1080 px gives 1080 / 3
        // * 2 = 720, and 1000 gives 333 * 2 = 666.
        parms = new LayoutParams(width / 3 * 2, LayoutParams.WRAP_CONTENT);
        addView(bubble, parms);
    }

    /**
     * title and message are string resource IDs passed to TextView.setText(int); the listener
     * replaces any earlier one and may be null, since dismiss checks it.
     */
    public void setup(int title, int message, BubbleDismissListener listener) {
        TextView tv = ((TextView) this.bubble.findViewById(BubbleTextRes.bubble_title));
        tv.setText(title);

        tv = ((TextView) this.bubble.findViewById(BubbleTextRes.bubble_message));
        tv.setText(message);

        this.dismissListener = listener;
    }

    public void show(Window window, View target) {
        show(window, target, null);
    }

    public void show(Window window, View target, final android.graphics.Point anchorPoint) {
        // The overlay is added to the decor view only on the first call; later calls reuse it
        // where it is.
        if (this.getParent() == null) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams parms = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    1000, 0, PixelFormat.TRANSLUCENT);
            parms.gravity = Gravity.TOP;
            decorView.addView(this);
        }

        // View.post queues the runnable on the UI thread; if this view is not attached yet, it
        // runs after attachment.
        this.post(new ShowBubbleRunnable(this, target, anchorPoint));
    }

    void postDeferredShow() {
        this.post(new DeferredShowRunnable(this));
    }

    /**
     * Places the anchor on the target (at the given offset inside it, or at its center)
     * relative to this view and schedules the bubble to be revealed.
     */
    void attachTo(View target, Point point) {
        if (target != null) {
            // Re-enables the overlay so that a touch can dismiss it again after an earlier dismiss
            // disabled it.
            this.setEnabled(true);
            this.bubble.setVisibility(INVISIBLE);
            this.anchor.setVisibility(INVISIBLE);
            this.target = target;

            int[] ownLocation = new int[2];
            int[] targetLocation = new int[2];
            this.getLocationOnScreen(ownLocation);
            target.getLocationOnScreen(targetLocation);

            // An explicit point is an offset from the target's top-left corner; without one the
            // anchor goes at the target's center.
            if (point != null) {
                this.anchorPoint.set(targetLocation[0] + point.x, targetLocation[1] + point.y);
            } else {
                this.anchorPoint.set(targetLocation[0] + target.getWidth() / 2, targetLocation[1] + target.getHeight() / 2);
            }
            // Converts screen coordinates to this view's own: a target at screen (100, 400) sized
            // 200 x 80, with no point and this view at screen (0, 75), gives (200, 440) minus (0,
            // 75) = (200, 365).
            this.anchorPoint.offset(-ownLocation[0], -ownLocation[1]);

            // requestLayout makes onLayout run again with the new anchorPoint, so the region,
            // background and position are chosen afresh.
            this.requestLayout();
            this.post(new RevealBubbleRunnable(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the enabled overlay dismisses the bubble; dismiss disables it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.isEnabled()) {
            this.dismiss();
        }
        return super.onTouchEvent(event);
    }

    public void dismiss() {
        // The listener is told before the overlay is disabled and the animation starts.
        if (this.dismissListener != null) dismissListener.onDismiss();

        // Disabling makes onTouchEvent ignore further touches, so one dismissal does not start
        // another.
        this.setEnabled(false);

        Context context = this.getContext();
        final View anchor = this.anchor;
        final View bubble = this.bubble;
        // The pivots are the ones onLayout chose last, so the bubble shrinks toward the corner or
        // edge nearest the anchor.
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final DismissBubbleRunnable runnable = new DismissBubbleRunnable(this);

        anchor.setVisibility(INVISIBLE);

        // true makes both children share the set's interpolator; the fade and the shrink to 10%
        // run together over 350 ms around the pivot, so pivot (0, 0) shrinks the bubble into its
        // top-left corner.
        final AnimationSet animSet = new AnimationSet(true);
        animSet.setDuration(350);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        animSet.addAnimation(new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY));
        animSet.setAnimationListener(new DismissAnimationListener(runnable));

        bubble.setVisibility(INVISIBLE);
        bubble.startAnimation(animSet);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int anchorWidth = this.anchor.getMeasuredWidth();
        final int anchorHeight = this.anchor.getMeasuredHeight();
        // The anchor is centered on anchorPoint: a 40 x 40 anchor at (200, 365) is laid out from
        // (180, 345) to (220, 385).
        left = this.anchorPoint.x - anchorWidth / 2;
        top = this.anchorPoint.y - anchorHeight / 2;

        this.anchor.layout(left, top, left + anchorWidth, top + anchorHeight);

        // Defaults apply when no region contains anchorPoint, for a point outside this view or on
        // its right or bottom edge: bottom-left background, x and y of 0 before clamping, and the
        // pivots left from the last layout.
        int drawableResId = BubbleDrawableRes.bubble_bottom_left;
        final int bubbleWidth = this.bubble.getMeasuredWidth();
        final int bubbleHeight = this.bubble.getMeasuredHeight();
        int x = 0, y = 0;

        // Anchor in the top half: the bubble goes below it, its top at the anchor's bottom plus
        // gap, so a 40 px anchor at y = 365 with gap -24 gives 365 + 20 - 24 = 361.
        if (this.containsAnchor(this.topLeftRect)) {
            this.pivotX = 0;
            this.pivotY = 0;

            drawableResId = BubbleDrawableRes.bubble_top_left;

            x = this.anchorPoint.x;
            y = this.anchorPoint.y + this.anchor.getHeight() / 2 + this.gap;

        } else if (this.containsAnchor(this.topCenterRect)) {
            this.pivotX = 0.5f;
            this.pivotY = 0;

            drawableResId = BubbleDrawableRes.bubble_top_center;

            // Center columns center the bubble on the anchor, right columns end it at the anchor
            // and left columns start it there.
            x = this.anchorPoint.x - this.bubble.getWidth() / 2;
            y = this.anchorPoint.y + this.anchor.getHeight() / 2 + this.gap;

        } else if (this.containsAnchor(this.topRightRect)) {
            this.pivotX = 1;
            this.pivotY = 0;

            drawableResId = BubbleDrawableRes.bubble_top_right;

            x = this.anchorPoint.x - this.bubble.getWidth();
            y = this.anchorPoint.y + this.anchor.getHeight() / 2 + this.gap;

        } else if (this.containsAnchor(this.bottomLeftRect)) {
            this.pivotX = 0;
            this.pivotY = 1;

            drawableResId = BubbleDrawableRes.bubble_bottom_left;

            // Anchor in the bottom half: the bubble goes above, its bottom half the target's
            // height above anchorPoint; subtracting the negative gap moves it back down by 8 dp.
            x = this.anchorPoint.x;
            y = this.anchorPoint.y - this.target.getHeight() / 2 - this.bubble.getHeight() - this.gap;

        } else if (this.containsAnchor(this.bottomCenterRect)) {
            this.pivotX = 0.5f;
            this.pivotY = 1;

            drawableResId = BubbleDrawableRes.bubble_bottom_center;

            x = this.anchorPoint.x - this.bubble.getWidth() / 2;
            y = this.anchorPoint.y - this.target.getHeight() / 2 - this.bubble.getHeight() - this.gap;

        } else if (this.containsAnchor(this.bottomRightRect)) {
            this.pivotX = 1;
            this.pivotY = 1;

            drawableResId = BubbleDrawableRes.bubble_bottom_right;

            x = this.anchorPoint.x - this.bubble.getWidth();
            y = this.anchorPoint.y - this.target.getHeight() / 2 - this.bubble.getHeight() - this.gap;
        }

        // Keeps the bubble within getLeft/getRight and getTop/getBottom, moving only one side per
        // axis; a bubble wider or taller than that span ends up pinned to the left or top.
        if (x < this.getLeft()) {
            x = this.getLeft();
        } else if (x + bubbleWidth > this.getRight()) {
            x = this.getRight() - bubbleWidth;
        }

        if (y < this.getTop()) {
            y = this.getTop();
        } else if (y + bubbleHeight > this.getBottom()) {
            y = this.getBottom() - bubbleHeight;
        }

        // The background is set on every layout, following the region the anchor is in now.
        this.bubble.setBackgroundResource(drawableResId);
        this.bubble.layout(x, y, x + bubbleWidth, y + bubbleHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Three columns by two rows: a 1080 x 1920 view gives dividers of 360 and 960, so
        // topCenterRect is (360, 0)-(720, 960).
        final int widthWindowDivider = w / 3;
        final int heightWindowDivider = h / 2;

        this.topLeftRect.set(0, 0, widthWindowDivider, heightWindowDivider);
        this.topCenterRect.set(widthWindowDivider, 0, widthWindowDivider * 2, heightWindowDivider);
        this.topRightRect.set(widthWindowDivider * 2, 0, w, heightWindowDivider);
        this.bottomLeftRect.set(0, heightWindowDivider, widthWindowDivider, h);
        this.bottomCenterRect.set(widthWindowDivider, heightWindowDivider, widthWindowDivider * 2, h);
        this.bottomRightRect.set(widthWindowDivider * 2, heightWindowDivider, w, this.getTop() + h);
    }

    @Override
    public void onClick(View v) {
        // A disabled view fires no click, so the bubble ignores further taps while dismiss
        // animates it.
        this.bubble.setEnabled(false);
        this.anchor.setEnabled(false);
        this.dismiss();
    }

    /**
     * Rect.contains includes the left and top edges but not the right and bottom ones, so a point
     * on a shared border belongs to the region to its right or below it.
     */
    private boolean containsAnchor(Rect rect) {
        return rect.contains(this.anchorPoint.x, this.anchorPoint.y);
    }

}
