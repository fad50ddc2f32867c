/*
 * Draws one vertical line, optionally dashed, whose horizontal position follows a progress
 * fraction. The constructor reads colour, stroke width and dash length from XML attributes.
 * setProgress stores a value and redraws, and animateToProgress drives that setter over time.
 * onDraw turns the stored fraction and the cached width into an x position.
 */
package com.dradatro.android.common.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import com.dradatro.android.common.StyleableRes;

public class ProgressIndicatorView extends View {

	/**
	 * Starts at -1, so the computed position is negative and no line is drawn until a progress is
	 * set.
	 */
	private float progress = -1;

	private int width = 0;
	private int height = 0;
	private final int offset = 0;
	private float strokeWidth = 4f;
	private int color = Color.BLACK;
	private int dashLength = 0;
	
	private final Paint paint = new Paint();
	private final Path path;
	
	public ProgressIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		//sets indicator line width in DP
		this.strokeWidth = this.strokeWidth * getContext().getResources().getDisplayMetrics().density;
		
		final TypedArray inputAttrs = context.obtainStyledAttributes(attrs, StyleableRes.ProgressIndicatorView);
		this.color = inputAttrs.getColor(StyleableRes.ProgressIndicatorView_indicatorColor, this.color);
		this.strokeWidth = (int) inputAttrs.getDimension(StyleableRes.ProgressIndicatorView_strokeWidth, this.strokeWidth);
		this.dashLength = (int) inputAttrs.getDimension(StyleableRes.ProgressIndicatorView_dashLength, this.dashLength);
		
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(this.strokeWidth);
		this.paint.setColor(this.color);
		
		this.path = new Path();
		
		this.setDashed();
	}
	
	public ProgressIndicatorView(Context context) {
		this(context, null);
	}

	public ProgressIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Equals (width - strokeWidth) * progress, which keeps the stroke inside the view: width
		// 200, stroke 4 and progress 0.5 give stop 98 and a line centred at x 100, while progress
		// 1 centres it at 198.
		int stop = (int) (((this.width - this.strokeWidth) / 100) * this.progress * 100);
		
		//only draw the indicator if its position is not negative
		if (stop >= 0) {
			this.path.reset();
			this.path.moveTo(stop + (this.strokeWidth / 2), 0);
			this.path.lineTo(stop + (this.strokeWidth / 2), this.height);
			canvas.drawPath(this.path, this.paint);
		}
	}
	
	public float getProgress() {
		return this.progress;
	}
	
	@SuppressLint("NewApi")
	public void animateToProgress(float progress) {
		// ObjectAnimator finds setProgress and getProgress through the name "progress" and moves
		// linearly from the current value to the target over 1200 ms.
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", this.progress, progress);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1200);
		animation.start();
	}
	
	public void setProgress(float progress) {
		if (this.progress != progress) {
			this.progress = progress;
			this.invalidate();
		}
	}
	
	/**
	 * Changes only the paint and does not invalidate, so the new colour shows on the next draw.
	 */
	public void setIndicatorColor(int color) {
		this.paint.setColor(color);
	}
	
	/**
	 * Dash and gap both use dashLength; a length of zero or less leaves the line solid.
	 */
	public void setDashed() {
		if (this.dashLength > 0)
			this.paint.setPathEffect(new DashPathEffect(new float[] { this.dashLength, this.dashLength }, 0));
	}
}
