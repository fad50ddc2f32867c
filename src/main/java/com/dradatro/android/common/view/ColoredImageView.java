/*
 * Image view that can tint its current drawable with fillColor using a PorterDuff SRC_ATOP filter.
 * Subclasses can set the protected fields directly.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that can fill its drawable with one colour (fillColor) while doColorFill is on.
 */
public class ColoredImageView extends ImageView {
	/**
	 * Whether the fill should be on. setDoColorFill stores it even when there is no drawable yet.
	 */
	protected boolean doColorFill;
	protected int fillColor;

	public ColoredImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ColoredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColoredImageView(Context context) {
		super(context);
	}

	public void setDoColorFill(boolean doColorFill) {
		this.doColorFill = doColorFill;
		// Only a drawable present at call time gets the filter or has it cleared. With no
		// drawable, just the flag is stored and nothing is redrawn.
		if (getDrawable() != null) {
			if (doColorFill) {
				// SRC_ATOP keeps the drawable's alpha, so the shape stays and every visible pixel
				// takes fillColor.
				getDrawable().setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
			} else {
				getDrawable().clearColorFilter();
			}
			invalidate();
		}
	}
}
