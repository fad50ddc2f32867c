/*
 * Cycles a ColoredImageView's drawable tint back and forth between two colors.
 * startColorTweenAnimation fills a table of blended colors and starts an ObjectAnimator, which
 * keeps calling setTweenColor with a fraction from 0 to 1 and back. setTweenColor picks the
 * matching table entry, stores it in fillColor and applies it as a SRC_ATOP color filter.
 */
package com.dradatro.android.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * This class provides an animated color animation on a drawable
 */
public class AnimatedColoredImageView extends ColoredImageView {

	private ObjectAnimator colorAnimator;
	private int[] tweenColors;

	public AnimatedColoredImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAnimator();
	}

	public AnimatedColoredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAnimator();
	}

	public AnimatedColoredImageView(Context context) {
		super(context);

		initAnimator();
	}

	private void initAnimator() {
		// The property name "tweenColor" makes the animator call setTweenColor and getTweenColor
		// by reflection; REVERSE with INFINITE repeats runs from 0 to 1, then from 1 to 0, without
		// end.
		colorAnimator = ObjectAnimator.ofFloat(this, "tweenColor", 0.0f, 1.0f);
		colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
		colorAnimator.setRepeatCount(ObjectAnimator.INFINITE);
	}

	/**
	 * Animate a drawable between two given colors
	 *
	 * @param period     in milliseconds
	 */
	public void startColorTweenAnimation(int startColor, int endColor, int period) {

		if ( !doColorFill ) {
			setDoColorFill(true);
		}

		stopColorTweenAnimation();

		// One color per 16 ms step: a 1000 ms period gives 62 entries, where entry 31 has p1 =
		// 0.5, an even mix; the last entry lies 61/62 of the way, and alpha is dropped because
		// Color.rgb is opaque.
		tweenColors = new int[period / 16];

		for (int i = 0; i < tweenColors.length; i++) {

			final float p1 = (float) i / tweenColors.length;
			final float p2 = 1 - p1;

			tweenColors[i] = Color.rgb((int) (Color.red(startColor) * p2 + Color.red(endColor) * p1),
					(int) (Color.green(startColor) * p2 + Color.green(endColor) * p1),
					(int) (Color.blue(startColor) * p2 + Color.blue(endColor) * p1)
			);
		}

		colorAnimator.setDuration(period);
		colorAnimator.start();
	}

	public void stopColorTweenAnimation() {
		if (colorAnimator != null && colorAnimator.isRunning()) {
			colorAnimator.cancel();
		}
	}

	//used by the animator
	public void setTweenColor(float f) {
		// Maps the fraction to an index: f = 1 gives the last entry, and f = 0.5 with 62 entries
		// gives (int) 30.5 = 30.
		fillColor = tweenColors[(int) ((tweenColors.length - 1) * f)];
		if (getDrawable() != null) {
			getDrawable().setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
			invalidate();
		}
	}

	//used by the animator
	public int getTweenColor() {
		return fillColor;
	}

}
