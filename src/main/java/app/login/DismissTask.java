/*
 * Removes the bubble from its parent once the hide animation ends, and does nothing if the bubble
 * has no parent.
 */
package app.login;

import android.view.ViewGroup;

final class DismissTask implements Runnable {
	final BubbleView bubbleView;

	DismissTask(BubbleView bubbleView) {
		this.bubbleView = bubbleView;
	}

	@Override
	public final void run() {
		if (this.bubbleView.getParent() == null) {
			return;
		}
		((ViewGroup) this.bubbleView.getParent()).removeView(this.bubbleView);
	}
}
