package com.dradatro.android.common.ui;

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

import com.dradatro.android.common.R;

/**
 * Simple horizontal dot pager indicator for paged views.
 */
public class HorizontalPagerIndicator extends View
{
	private Paint paint;
	private float smallCircleDiameter;
	private float bigCircleDiameter;
	private float circleSpacing;
	private ViewPager viewPager;
	private int viewHeight = 0;
	private int itemCount = 0;
	/**
	 * -1 means no page is selected yet, so no circle gets the active size or color.
	 */
	private int selectedPage = -1;
	private float pageOffset = 0.0f;
	private boolean dragging = false;
	private boolean clickEnabled = true;
	private int[] colors = new int[0];
	private int defaultColor;
	/**
	 * 0 means no single active color is set and the per-page colors array is used instead.
	 */
	private int color = 0;

	public HorizontalPagerIndicator(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HorizontalPagerIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Without this, the View skips onDraw.
		setWillNotDraw(false);
		Resources res = getResources();
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPagerIndicator, defStyle, 0);
			smallCircleDiameter = a.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleDiameterSmall, res.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_small_circle_diameter));
			bigCircleDiameter = a.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleDiameterBig, res.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_big_circle_diameter));
			circleSpacing = a.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleSpacing, res.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_circle_spacing));
			defaultColor = a.getColor(R.styleable.HorizontalPagerIndicator_hpiColorInactive, res.getColor(R.color.horizontal_pager_indicator_default_color));
			color = a.getColor(R.styleable.HorizontalPagerIndicator_hpiColorActive, color);
			a.recycle();
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.primary_light));
	}

	/**
	 * set view pager and calculate number of items and selected position
	 *
	 * @param viewPager the pager this indicator belongs to
	 */
	public void setViewPager(ViewPager viewPager)
	{
		this.viewPager = viewPager;
		// The adapter must already be set on the pager. Later changes to its item count are not
		// picked up.
		itemCount = viewPager.getAdapter().getCount();
		selectedPage = viewPager.getCurrentItem();
		requestLayout();
	}

	public void setItemCount(int count)
	{
		itemCount = count;
	}

	public int getItemCount()
	{
		return itemCount;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = h;
	}

	/**
	 * calculate view height
	 *
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Height fits the larger circle plus vertical padding, and an exact parent size is never
		// smaller than that.
		int h = (getPaddingBottom() + getPaddingTop() + (int) Math.max(smallCircleDiameter, bigCircleDiameter));
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			h = Math.max(MeasureSpec.getSize(heightMeasureSpec), h);
		// Circles sit at spacing*(i+1), so the width leaves one spacing on each side. For example,
		// 3 items with 10px spacing give a 40px width.
		setMeasuredDimension((int) (circleSpacing * (itemCount + 1)), h);
	}

	/**
	 * draw indicator
	 *
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (itemCount == 0)
			return;

		float scaledDiameter;
		for (int i = 0; i < itemCount; i++)
		{
			if (i == selectedPage)
			{
				// the current one will get small via interpolation
				scaledDiameter = smallCircleDiameter + (1 - pageOffset) * (bigCircleDiameter - smallCircleDiameter);
				if (color == 0)
					paint.setColor((selectedPage < colors.length) ? blendColors(colors[selectedPage], defaultColor, 1f - pageOffset) : defaultColor);
				else
					paint.setColor(blendColors(color, defaultColor, 1f - pageOffset));
			}
			else if (i == selectedPage + 1)
			{
				// the next one will get big via interpolation
				scaledDiameter = smallCircleDiameter + pageOffset * (bigCircleDiameter - smallCircleDiameter);
				if (color == 0)
					paint.setColor(((selectedPage + 1) < colors.length) ? blendColors(colors[selectedPage + 1], defaultColor, pageOffset) : defaultColor);
				else
					paint.setColor(blendColors(color, defaultColor, pageOffset));
			}
			else
			{
				// all other will have normal size
				scaledDiameter = smallCircleDiameter;
				paint.setColor(defaultColor);
			}
			// Uses the height from onSizeChanged; integer division can shift the center by half a
			// pixel.
			canvas.drawCircle(circleSpacing * (i + 1), viewHeight / 2, scaledDiameter / 2, paint);
		}
	}

	/**
	 * opportunity to update pager indicator on scroll
	 *
	 * @param position the position of the current page
	 * @param offset the offset towards the next page
	 */
	public void onPageScrolled(int position, float offset)
	{
		// save position and offset which gets delivered on page (and offset) change
		selectedPage = position;
		pageOffset = offset;
		// invalidate this view on the next animation frame
		ViewCompat.postInvalidateOnAnimation(this);
	}

	/**
	 * for very simple iteration cases only if regular onPageScrolled isn't usable
	 *
	 * @param newPage the page to select
	 */
	public void setSelectedPage(int newPage)
	{
		selectedPage = newPage;
		pageOffset = 0;
		ViewCompat.postInvalidateOnAnimation(this);
	}

	/**
	 * let's you drag the pager indicator to select pages
	 *
	 * @param event
	 * @return whether the indicator is being dragged
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		float x = event.getX();

		// find the currently touched element
		int currentElement = 0;
		// Picks the last circle whose center is at or left of the touch, so touches left of the
		// first center select page 0.
		for (int i = 0; i < itemCount; i++)
		{
			if (x >= circleSpacing * (i + 1))
			{
				currentElement = i;
			}
		}

		if (((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) && clickEnabled)
		{
			dragging = true;
			// Needs setViewPager to have been called first; otherwise viewPager is null.
			viewPager.setCurrentItem(currentElement, true);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			dragging = false;
		}
		// Returning true keeps the following move and up events coming to this view.
		return dragging;
	}

	/**
	 * returns array of colors assigned to this indicator
	 *
	 * @return the item colors
	 */
	public int[] getColors()
	{
		return colors;
	}

	/**
	 * sets or changes the colors for the items of this indicator
	 *
	 * @param colors the item colors
	 */
	public void setColors(int[] colors)
	{
		this.colors = colors;
		invalidate();
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
		invalidate();
	}

	public int getDefaultColor()
	{
		return defaultColor;
	}

	public void setDefaultColor(int defaultColor)
	{
		this.defaultColor = defaultColor;
		invalidate();
	}

	/**
	 * fiddle somewhere in the middle of two colors and return the resulting color
	 *
	 * @param color1 the first color
	 * @param color2 the second color
	 * @param ratio1to2 the weight of the first color
	 * @return the blended color
	 */
	static int blendColors(int color1, int color2, float ratio1to2)
	{
		// The ratio is the weight of color1. For example, a ratio of 0.25 blends red 200 and 0
		// into 50. Channels are truncated, not rounded.
		float ratio2to1 = 1 - ratio1to2;
		float a = (Color.alpha(color1) * ratio1to2) + (Color.alpha(color2) * ratio2to1);
		float r = (Color.red(color1) * ratio1to2) + (Color.red(color2) * ratio2to1);
		float g = (Color.green(color1) * ratio1to2) + (Color.green(color2) * ratio2to1);
		float b = (Color.blue(color1) * ratio1to2) + (Color.blue(color2) * ratio2to1);
		return Color.argb((int) a, (int) r, (int) g, (int) b);
	}
}
