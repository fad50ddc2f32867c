/*
 * Page indicator that draws one dot per pager item and animates between them as a ViewPager
 * scrolls. setViewPager registers it as the pager's page-change listener. Each scroll callback
 * stores the leftmost visible page and its offset and schedules a redraw. onDraw then resizes that
 * page's dot and the next one between the small and big diameters and blends their colours, and
 * touching a dot moves the pager to that item.
 */
package app.login;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view that draws a horizontal list of dots indicating the current selection in a ViewPager.
 */
public class HorizontalPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private float circleDiameterSmall;
    private float circleDiameterBig;
    private float circleSpacing;
    private int defaultColor;
    private Paint paint;
    private ViewPager viewPager;

    private int viewHeight = 0;
    private int itemCount = 0;
    /**
     * Leftmost visible page, -1 until a pager or page is set. At -1, dot 0 takes the next-dot
     * branch with offset 0 and is drawn small in the default colour.
     */
    private int selectedPosition = -1;
    /**
     * Fraction the pager has scrolled from selectedPosition toward the next page; the pager
     * delivers values between 0 and 1.
     */
    private float selectedOffset = 0;
    private boolean isDragging = false;
    private boolean touchToSelect = true;
    /**
     * Per-page colours indexed by page position, used only while activeColor is 0.
     */
    private int[] colors = new int[]{};
    /**
     * 0 means there is no single active colour, so the palette is used instead.
     */
    private int activeColor = 0;

    public HorizontalPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Clears the will-not-draw flag so onDraw is called for this plain View.
        setWillNotDraw(false);

        Resources resources = getResources();

        // Without attrs the diameters, spacing and inactive colour keep their zero defaults, so
        // the view measures zero wide and only its padding tall.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, PagerIndicatorR.styleable.HorizontalPagerIndicator,
                                                          defStyle, 0);

            circleDiameterSmall = a.getDimension(PagerIndicatorR.styleable.HorizontalPagerIndicator_hpiCircleDiameterSmall,
                                                 resources.getDimensionPixelSize(PagerIndicatorR.dimen.horizontal_pager_indicator_small_circle_diameter));
            circleDiameterBig = a.getDimension(PagerIndicatorR.styleable.HorizontalPagerIndicator_hpiCircleDiameterBig,
                                               resources.getDimensionPixelSize(PagerIndicatorR.dimen.horizontal_pager_indicator_big_circle_diameter));

            circleSpacing = a.getDimension(PagerIndicatorR.styleable.HorizontalPagerIndicator_hpiCircleSpacing,
                                           resources.getDimensionPixelSize(PagerIndicatorR.dimen.horizontal_pager_indicator_circle_spacing));
            defaultColor = a.getColor(PagerIndicatorR.styleable.HorizontalPagerIndicator_hpiColorInactive,
                                      resources.getColor(PagerIndicatorR.color.horizontal_pager_indicator_default_color));
            activeColor = a.getColor(PagerIndicatorR.styleable.HorizontalPagerIndicator_hpiColorActive, activeColor);
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(PagerIndicatorR.color.horizontal_pager_indicator_default_color));
    }

    /**
     * Set the ViewPager that this HorizontalPagerIndicator is associated with.
     *
     * @param viewPager The ViewPager that this HorizontalPagerIndicator is linked to
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The adapter must already be set. Its count is read once, so later adapter changes are
        // not reflected unless setItemCount is called.
        itemCount = viewPager.getAdapter().getCount();
        selectedPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        // Width depends on itemCount, so the view is measured again.
        requestLayout();
    }

    /**
     * Set the number of items the indicator must display.
     *
     * @param count number of dots
     */
    public void setItemCount(int count) {
        // Only stores the count and requests neither layout nor redraw.
        this.itemCount = count;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, top and bottom padding of 4 each with diameters 6 and 10 gives a minimum
        // height of 18.
        final int minHeight = getPaddingBottom() + getPaddingTop() + (int) Math.max(
                circleDiameterSmall, circleDiameterBig);
        int height = minHeight;

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // In AT_MOST or UNSPECIFIED mode the minimum height is used unchanged.
        if (mode == MeasureSpec.EXACTLY) {
            // we've been given a fixed size, so we need to fill it
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            height = Math.max(heightSize, minHeight);
        }
        // Dot i is centred at circleSpacing*(i+1), leaving one spacing before the first dot and
        // after the last. With 4 items and spacing 20 the width is 100 and the centres are at 20,
        // 40, 60 and 80. Padding is not added to the width.
        final int width = (int) (circleSpacing * (itemCount + 1));

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (itemCount == 0) {
            return;
        }

        float circleDiameter;

        for (int i = 0; i < itemCount; i++) {
            // As the offset goes from 0 to 1, the selected dot shrinks from big to small while the
            // next one grows. With diameters 6 and 12 and offset 0.25, the selected dot is 10.5
            // and the next is 7.5.
            if (i == selectedPosition) {
                // calculate diameter of the intersecting circles
                circleDiameter = circleDiameterSmall + ((circleDiameterBig - circleDiameterSmall) * (1
                        - selectedOffset));

                // The selected dot's colour is weighted by 1 - offset against defaultColor, so it
                // fades to the inactive colour as the pager moves off that page.
                if (activeColor == 0) {
                    // if the palette doesnt have enough colors, fall back to the default color
                    if (selectedPosition < colors.length) {
                        paint.setColor(
                                blendColors(colors[selectedPosition], defaultColor, 1 - selectedOffset));
                    } else {
                        paint.setColor(defaultColor);
                    }
                } else {
                    paint.setColor(blendColors(activeColor, defaultColor, 1 - selectedOffset));
                }
            } else if (i == selectedPosition + 1) {
                // calculate diameter of the intersecting circles
                circleDiameter = circleDiameterSmall + ((circleDiameterBig - circleDiameterSmall) * (selectedOffset));

                if (activeColor == 0) {
                    // if the palette doesnt have enough colors, fall back to the default color
                    if (selectedPosition + 1 < colors.length) {
                        paint.setColor(blendColors(colors[selectedPosition + 1], defaultColor,
                                                   selectedOffset));
                    } else {
                        paint.setColor(defaultColor);
                    }
                } else {
                    paint.setColor(blendColors(activeColor, defaultColor, selectedOffset));
                }

            } else {
                circleDiameter = circleDiameterSmall;
                paint.setColor(defaultColor);
            }
            // viewHeight / 2 is integer division, so an odd height puts the centre half a pixel
            // above the middle.
            canvas.drawCircle(circleSpacing * (i + 1), viewHeight / 2, circleDiameter / 2, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setPageScrolled(int pos, float positionOffset) {
        selectedPosition = pos;
        selectedOffset = positionOffset;
        // Schedules the redraw for the next animation frame instead of invalidating immediately.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setSelectedPage(int pos) {
        selectedPosition = pos;
        selectedOffset = 0;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        int pos = 0;
        // Picks the last dot whose centre is at or left of the touch. With spacing 20, a touch at
        // x = 47 gives item 1, and any touch left of the first centre gives item 0.
        for (int i = 0; i < itemCount; i++) {
            if (x >= circleSpacing * (i + 1)) {
                pos = i;
            }
        }
        // setViewPager must have been called first. Returning true on DOWN keeps the following
        // MOVE and UP events coming to this view.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) && touchToSelect) {
            isDragging = true;
            viewPager.setCurrentItem(pos, true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Other actions leave isDragging unchanged and return its previous value.
            isDragging = false;
        }
        return isDragging;
    }

    /**
     * A rather basic method for colour blending.
     *
     * @param color1 Colour to blend
     * @param color2 Colour to blend
     * @param ratio  ratio between 0 to 1
     * @return the blended colour
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Linear mix of each channel, truncated to int: red 255 blended with red 0 at ratio 0.25
        // gives 63.75, stored as 63. Ratio 1 returns color1 and ratio 0 returns color2.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        float a = (Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRatio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * Set the colours of the palette swatches, the indicator is able to blend between these colors
     *
     * @param colors palette swatch colors
     */
    public void setColors(final int[] colors) {
        // The array reference is stored as given, so later changes to its contents show on the
        // next draw.
        this.colors = colors;
        invalidate();
    }

    /**
     * Set the colour for the indicator dots
     *
     * @param color Set the colour of the indicator dots which reflect the current page
     */
    public void setColor(final int color) {
        // A non-zero colour overrides the palette for the moving dots, and 0 switches back to the
        // palette.
        activeColor = color;
        invalidate();
    }

    public void setDefaultColor(final int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }
}
