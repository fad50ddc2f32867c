/*
 * LinearLayout that stores the system window insets it is given and, after drawing its children,
 * paints a drawable over the four inset strips along its edges. fitSystemWindows records the
 * insets and schedules a redraw, and draw paints the strips. Attach and detach connect and
 * disconnect the drawable's callback to this view.
 */
package app.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InsetsLayout2 extends LinearLayout {
	public interface OnInsetsChangedListener {
	}

	private InsetsHelper insetsDrawer;
	private OnInsetsChangedListener insetsListener;

	public InsetsLayout2(Context context) {
		super(context);
		this.insetsDrawer = new InsetsHelper(context, null, 0, this);
	}

	public InsetsLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.insetsDrawer = new InsetsHelper(context, attrs, 0, this);
	}

	public InsetsLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.insetsDrawer = new InsetsHelper(context, attrs, defStyle, this);
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		InsetsHelper insetsHelper = this.insetsDrawer;
		// Copying means later changes to the caller's Rect do not alter the stored insets.
		// Returning true marks the insets as consumed.
		insetsHelper.insets = new Rect(insets);
		// Drawing stays switched off when there is no drawable, since there is nothing to paint.
		insetsHelper.view.setWillNotDraw(insetsHelper.drawable == null);
		ViewCompat.postInvalidateOnAnimation(insetsHelper.view);
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		InsetsHelper insetsHelper = this.insetsDrawer;
		int width = insetsHelper.view.getWidth();
		int height = insetsHelper.view.getHeight();
		if (insetsHelper.insets != null && insetsHelper.drawable != null) {
			int save = canvas.save();
			// Translating by the scroll offset keeps the strips fixed to the visible area when the
			// layout is scrolled.
			canvas.translate(insetsHelper.view.getScrollX(), insetsHelper.view.getScrollY());
			// For example, 1080x1920 with top 72 and bottom 144 gives a top strip (0,0,1080,72)
			// and a bottom strip (0,1776,1080,1920). The side strips span from 72 to 1776.
			insetsHelper.bounds.set(0, 0, width, insetsHelper.insets.top);
			insetsHelper.drawable.setBounds(insetsHelper.bounds);
			insetsHelper.drawable.draw(canvas);
			insetsHelper.bounds.set(0, height - insetsHelper.insets.bottom, width, height);
			insetsHelper.drawable.setBounds(insetsHelper.bounds);
			insetsHelper.drawable.draw(canvas);
			insetsHelper.bounds.set(0, insetsHelper.insets.top, insetsHelper.insets.left, height - insetsHelper.insets.bottom);
			insetsHelper.drawable.setBounds(insetsHelper.bounds);
			insetsHelper.drawable.draw(canvas);
			insetsHelper.bounds.set(width - insetsHelper.insets.right, insetsHelper.insets.top, width, height - insetsHelper.insets.bottom);
			insetsHelper.drawable.setBounds(insetsHelper.bounds);
			insetsHelper.drawable.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		InsetsHelper insetsHelper = this.insetsDrawer;
		if (insetsHelper.drawable != null) {
			// The callback lets the drawable ask this view to redraw. It is cleared on detach so
			// the drawable no longer refers to the view.
			insetsHelper.drawable.setCallback(insetsHelper.view);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		InsetsHelper insetsHelper = this.insetsDrawer;
		if (insetsHelper.drawable != null) {
			insetsHelper.drawable.setCallback(null);
		}
	}

	public void setOnInsetsCallback(OnInsetsChangedListener listener) {
		this.insetsListener = listener;
	}
}
