/*
 * Lays out and animates a sharing sheet with four children: a backdrop over the whole layout, a
 * sheet view that slides vertically, a preview image directly above the sheet, and an action
 * button centred on the sheet's top edge. Subclasses assign these views in setupViews and supply
 * the collapsed position in computeCollapsedOffset. DragCallback moves the sheet and shares
 * slideProgress, topOffset and sheetRange with this class. show must run before onLayout places
 * anything, and settleOnRelease, slideOut and finishHide form the dismiss path that ends by
 * notifying the OnViewMoveListener.
 */
package app.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public abstract class SharingSheetLayout extends ViewGroup {

    public static interface OnViewMoveListener {
        public abstract void onDismiss();
    }

    /**
     * Upper bound in pixels for the area reserved above the sheet; each constructor reads it from
     * a dimension resource.
     */
    protected int maxImageHeight;
    protected ViewDragHelper dragHelper;
    /**
     * Fraction of sheetRange by which the sheet top lies below topOffset; 0 is fully open and
     * values near 1 are at the bottom.
     */
    protected float slideProgress = 0f;
    /**
     * -1 outside a gesture; set on ACTION_DOWN and reset on UP or CANCEL.
     */
    protected float touchDownY = -1f;

    protected FloatingActionButtonLayout actionButton;
    /**
     * Sheet descendant tagged scrollable, found in show; its parent's measured height sizes the
     * sheet.
     */
    protected View scrollableView;
    protected boolean actionButtonVisible = true;
    protected int topOffset;
    /**
     * Distance the sheet can travel, the layout height minus topOffset; 0 until the first layout
     * computes it.
     */
    protected int sheetRange;
    protected int collapsedOffset;
    /**
     * When true, the reserved top area follows the image height and the collapsed offset is 0;
     * otherwise the action bar height is reserved.
     */
    protected boolean useImageHeight;

    protected View backdrop;
    protected View sheetView;
    protected ImageView previewImage;
    protected OnViewMoveListener moveListener;
    protected Fragment fragment;

    public SharingSheetLayout(Context context) {
        super(context);
        maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
    }

    public SharingSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
    }

    public SharingSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
    }
    
    @Override
    protected void onFinishInflate() {
        setupViews();
        // setupViews must assign every child view before this line, because measure, layout and
        // the drag callback read them.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dragHelper.continueSettling(true);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, regardless of the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int measuredWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int measuredHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

        // The button gets the parent's raw specs, while the other children get the width minus
        // padding.
        measureChild(actionButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(backdrop, measuredWidth, measuredHeight);
        measureChild(previewImage,
                measuredWidth,
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));

        // Image area height is the measured image height clamped between the action bar height and
        // maxImageHeight, or maxImageHeight if the image has not measured yet. Example: action bar
        // 56, max 300, image 400 gives 300; image 20 gives 56.
        int height = useImageHeight && previewImage.getMeasuredHeight() == 0
                ? maxImageHeight
                : Math.min(Math.max(previewImage.getMeasuredHeight(), DisplayUtils.getActionBarHeight(getContext())),
                        maxImageHeight);
        int sheetHeight = useImageHeight ? height : DisplayUtils.getActionBarHeight(getContext());

        measureChild(sheetView,
                measuredWidth,
                MeasureSpec.makeMeasureSpec((getMeasuredHeight() - sheetHeight), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Nothing is placed until show has found the scrollable view.
        if (scrollableView == null) {
            return;
        }

        int height = useImageHeight && previewImage.getMeasuredHeight() == 0
                ? maxImageHeight
                : Math.min(Math.max(previewImage.getMeasuredHeight(), DisplayUtils.getActionBarHeight(getContext())),
                        maxImageHeight);
        int sheetHeight = useImageHeight ? height : DisplayUtils.getActionBarHeight(getContext());

        final int maxSheetHeight = getHeight() - sheetHeight;

        //if scrollView is smaller than sheet height then fix sheet size to scrollView size
        if (((View) scrollableView.getParent()).getMeasuredHeight() >= maxSheetHeight) {
            // Example: height 1000 and reserved 300 give maxSheetHeight 700; a scrollable parent
            // of 900 gives topOffset 300, and one of 500 gives topOffset 500.
            topOffset = getHeight() - maxSheetHeight;
        } else {
            topOffset = getHeight() - (((View) scrollableView.getParent()).getMeasuredHeight());
        }

        sheetHeight = getHeight() - topOffset;

        // Range and progress reset only on a size change or the first layout, so layouts during
        // dragging keep the current slideProgress.
        if (changed || sheetRange == 0) {
            collapsedOffset = useImageHeight ? 0 : computeCollapsedOffset(sheetHeight);
            sheetRange = getHeight() - topOffset;
            // Starts collapsed. Example: offset 200 over range 800 gives 0.25.
            slideProgress = collapsedOffset / (float) sheetRange;
        }
        backdrop.layout(0, 0, getWidth(), getHeight());

        int sheetTop = (int) (sheetRange * slideProgress) + topOffset;

        sheetView.layout(getPaddingLeft(),
                sheetTop,
                getWidth() - getPaddingRight(),
                sheetTop + sheetHeight);

        previewImage.layout(getPaddingLeft(),
                sheetTop - height,
                getWidth() - getPaddingRight(),
                sheetTop);
        // Translations from dragging are cleared because the new layout positions already include
        // sheetTop.
        previewImage.setTranslationY(0);

        final int leftButton = getWidth() - getPaddingRight() - actionButton.getMeasuredWidth();
        // Right-aligned inside the padding, with its vertical centre on sheetTop.
        actionButton.layout(leftButton,
                sheetTop - actionButton.getMeasuredHeight() / 2,
                leftButton + actionButton.getMeasuredWidth(),
                sheetTop + actionButton.getMeasuredHeight() / 2);
        actionButton.setTranslationY(0);
    }

    @Override
    public void computeScroll() {
        // Keeps advancing helper-driven settling each frame until the helper reports it is done.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // Ending a gesture cancels drag tracking and forgets the down position, leaving the event
        // to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            touchDownY = -1f;
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        }

        if (dragHelper.isViewUnder(sheetView, (int) ev.getX(), (int) ev.getY())) {
            // When the sheet is fully open and the finger moves down past touch slop while the
            // content can still scroll up, the content scrolls instead of the sheet being dragged.
            if (slideProgress == 0f
                    && touchDownY < ev.getY()
                    && this.scrollableView.canScrollVertically(-1)
                    && Math.abs(touchDownY - ev.getY()) > dragHelper.getTouchSlop()) {
                return false;
            }
            try {
                // Any exception from the helper is swallowed and the event is not intercepted.
                return this.dragHelper.shouldInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions are swallowed, and the event is always reported as handled.
        try {
            // a tap outside the image and the sheet dismisses it
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP
                    && !dragHelper.isViewUnder(previewImage, (int) event.getX(), (int) event.getY())
                    && !dragHelper.isViewUnder(sheetView, (int) event.getX(), (int) event.getY())
                    && Math.abs(touchDownY - event.getY()) <= dragHelper.getTouchSlop()) {

                // The slop check limits this to taps, not the end of a drag; settleOnRelease then
                // chooses the exit animation from slideProgress.
                settleOnRelease();

            }
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
        }
        return true;
    }

    protected abstract int computeCollapsedOffset(int sheetHeight);

    protected abstract void setupViews();

    protected abstract android.view.View.OnClickListener createButtonClickListener();

    /**
     * Needs a measured layout, because the start translation uses getHeight. The sheet rises from
     * below, the backdrop fades to 0.6, the image rises after a 100 ms delay, and the button pops
     * in with overshoot once the sheet arrives.
     */
    public final void show() {
        scrollableView = sheetView.findViewWithTag("scrollable");
        requestLayout();

        sheetView.setVisibility(View.VISIBLE);
        // Translates the sheet so its top starts at the layout's bottom edge.
        sheetView.setTranslationY(getHeight() - sheetView.getTop());

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setScaleX(0);
        actionButton.setScaleY(0);
        actionButton.setOnClickListener(createButtonClickListener());

        backdrop.setAlpha(0);
        backdrop.setVisibility(View.VISIBLE);

        sheetView.animate()
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        actionButton.animate()
                                .scaleX(1)
                                .scaleY(1)
                                .setInterpolator(new OvershootInterpolator())
                                .setListener(null);
                    }
                });

        backdrop.animate()
                .alpha(0.6f)
                .setListener(null);

        previewImage.setTranslationY(previewImage.getHeight());
        previewImage.setAlpha(0);
        previewImage.animate()
                .translationY(0)
                .alpha(1)
                .setStartDelay(100);
    }

    /**
     * Below 0.99 progress the button shrinks over 150 ms and slideOut follows; at 0.99 or more the
     * sheet is already down, so only the backdrop fades before finishHide. In both cases the image
     * drops and fades.
     */
    public final void settleOnRelease() {
        if (slideProgress < 0.99f) {
            actionButton.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setDuration(150)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            slideOut();
                        }
                    });
            previewImage.animate()
                    .translationY(previewImage.getHeight())
                    .alpha(0);

            return;
        }
        backdrop.animate()
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishHide();
                    }
                });
        previewImage.animate()
                .translationY(previewImage.getHeight())
                .alpha(0);
    }

    protected final void slideOut() {
        // Moves the sheet down by the layout height minus the layout's top in its parent, and
        // hides everything when that animation ends.
        sheetView.animate()
                .translationY(getHeight() - getTop())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishHide();
                    }
                });
        backdrop.animate()
                .alpha(0)
                .setListener(null);
    }

    protected final void finishHide() {
        // sheetView stands in for a check that setupViews has run; the listener is notified either
        // way.
        if (sheetView != null) {
            sheetView.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.INVISIBLE);
            backdrop.setVisibility(View.INVISIBLE);
        }
        if (moveListener != null) {
            moveListener.onDismiss();
        }
    }

    protected final void setActionButtonVisible(boolean visible) {
        // The flag records whether the button is shown, so repeated calls with the same argument
        // start no new animation.
        if (actionButtonVisible && visible) {
            actionButtonVisible = false;
            actionButton.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(150);

        } else if (!actionButtonVisible && !visible) {
            actionButtonVisible = true;
            actionButton.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150);
        }
    }

    public void setOnViewMoveListener(OnViewMoveListener listener) {
        moveListener = listener;
    }

    public final void peekSheet() {
        // Needs scrollableView from show. The content resets to its start before the sheet slides
        // to one third of its range. Example: padding 0, topOffset 200 and range 900 give 500.
        scrollableView.scrollTo(0, 0);
        int finalTop = (int) (getPaddingTop() + topOffset + sheetRange * 0.33333334f);
        if (dragHelper.smoothSlideViewTo(sheetView, sheetView.getLeft(), finalTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Sets the maximum height of the preview image. */
    public void setMaxImageHeight(int maxImageHeight) {
        // Takes effect at the next measure and layout, which read this value.
        this.maxImageHeight = maxImageHeight;
    }
}
