/*
 * Draws a horizontal bar split at a progress fraction, with the part left of the split in the
 * progress colour and the rest in the empty colour. onSizeChanged caches the size and setProgress
 * redraws. The colour setters change only the paints, so new colours show on the next draw.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.common.ColorRes;

public class ThinProgressView extends View {

	/**
	 * Defaults to 0, so a new view shows only the empty colour.
	 */
	private float progress;

	private int width = 0;
	private int height = 0;

	private Paint emptyPaint;
	private Paint progressPaint;
	
	public ThinProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		emptyPaint = new Paint();
		emptyPaint.setAntiAlias(true);
		emptyPaint.setStyle(Paint.Style.FILL);
		emptyPaint.setColor(0x11000000);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setColor(getResources().getColor(ColorRes.progress_default));
	}

	public ThinProgressView(Context context) {
		this(context, null);
	}

	public ThinProgressView(Context context, AttributeSet attrs) {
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

		// stop is width * progress: width 300 and progress 0.25 give 75, filling 0..75 and then
		// 75..300. Progress 0 draws only the empty part, and 1 or more draws only the filled part.
		int stop = (int) ((this.width / 100.0f) * this.progress * 100);

		if(stop > 0)
			canvas.drawRect(0, 0, stop, this.height, this.progressPaint);

		if(stop < this.width)
			canvas.drawRect(stop, 0, this.width, this.height, this.emptyPaint);
	}
	
	public float getProgress() {
		return progress;
	}
	
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressColor(int color) {
		this.progressPaint.setColor(color);
	}

	public void setProgressColorResource(int resId) {
		this.progressPaint.setColor(getResources().getColor(resId));
	}

	public void setEmptyColor(int color) {
		this.emptyPaint.setColor(color);
	}

	public void setEmptyColorResource(int resId) {
		this.emptyPaint.setColor(getResources().getColor(resId));
	}
}
