package app.login;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a single oval dot that is sized from this view's own diagonal. While in edit mode no dot
 * is ever created.
 */
public class PulseView extends ViewGroup {
    public View dot;
    public ShapeDrawable dotDrawable;
    public int size;

    public PulseView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PulseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            this.dot = new View(context);
            addView(this.dot);
            this.dotDrawable = new ShapeDrawable(new OvalShape());
            this.dot.setBackground(this.dotDrawable);
            // The dot starts invisible and scaled to zero, so nothing shows until a caller grows
            // it.
            this.dot.setVisibility(View.INVISIBLE);
            this.dot.setScaleX(0.0f);
            this.dot.setScaleY(0.0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isInEditMode()) {
            // The dot's top-left corner sits at this view's origin, and positionAndScale then moves
            // it by translation. The l,t values are in the parent's coordinates, so they are not
            // used here.
            this.dot.layout(0, 0, this.dot.getMeasuredWidth(), this.dot.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Unless the height is exact, the view takes up only 1x1 pixel, but the dot is still sized
        // from the full spec sizes.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(1, 1);
        }
        if (!isInEditMode()) {
            // The dot's diameter is a quarter of the view's diagonal.
            int size2 = (int) ((((float) Math.sqrt((double) ((width * width) + (height * height)))) * 2.0f) / 8.0f);
            this.dot.measure(MeasureSpec.makeMeasureSpec(size2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size2, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Centers the view on (x, y) by translating by half its laid-out size, and scales it around
     * that center. Before layout the width is 0, so no centering offset is applied.
     */
    public static void positionAndScale(View view, int x, int y, float scaleFactor) {
        int pivotX = view.getWidth() / 2;
        int pivotY = view.getHeight() / 2;
        view.setTranslationX((float) (x - pivotX));
        view.setTranslationY((float) (y - pivotY));
        view.setPivotX((float) pivotX);
        view.setPivotY((float) pivotY);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}
