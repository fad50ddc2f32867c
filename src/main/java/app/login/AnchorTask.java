/*
 * Pins a BubbleView to a target view: it hides the bubble's children, stores the target, works out
 * the anchor in the bubble's own coordinates, asks for a new layout, then posts AnimateTask to
 * show them again.
 */
package app.login;

import android.graphics.Point;
import android.view.View;

public final class AnchorTask implements Runnable {
	final BubbleView bubbleView;
	final Point point;
	final View view;

	public AnchorTask(BubbleView bubbleView, View view) {
		this.bubbleView = bubbleView;
		this.view = view;
		this.point = null;
	}

	@Override
	public final void run() {
		BubbleView bubbleView = this.bubbleView;
		View view = this.view;
		Point point = this.point;
		if (view != null) {
			bubbleView.setEnabled(true);
			bubbleView.annotationView.setVisibility(View.INVISIBLE);
			bubbleView.bullseyeView.setVisibility(View.INVISIBLE);
			bubbleView.targetView = view;

			int[] location = new int[2];
			int[] location2 = new int[2];
			bubbleView.getLocationOnScreen(location);
			view.getLocationOnScreen(location2);

			if (point != null) {
				bubbleView.anchorPoint.set(location2[0] + point.x, location2[1] + point.y);
			} else {
				bubbleView.anchorPoint.set(location2[0] + (view.getWidth() / 2), location2[1] + (view.getHeight() / 2));
			}

			// This converts from screen to bubble coordinates. For example, a target centre at
			// (250, 320) on screen with the bubble at (0, 75) gives an anchor of (250, 245).
			bubbleView.anchorPoint.offset(-location[0], -location[1]);

			bubbleView.requestLayout();
			bubbleView.post(new AnimateTask(bubbleView));
		}
	}
}
