/*
 * Rule behaviour that shows a share prompt bubble. It is satisfied when the behaviour listed in
 * getTriggerIds has a count of exactly 2 and both the share and friends switches are off. It is
 * checked at a one-second interval.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;

@SuppressLint("NewApi")
public final class ShareSuccessBehaviour extends BaseBehaviour {

	private final SwitchCompat shareSwitch;
	private final SwitchCompat friendsSwitch;

	public ShareSuccessBehaviour(Window window, View actionView, Context context, SwitchCompat shareSwitch,
			SwitchCompat friendsSwitch) {
		super(window, actionView, context, 17213424642L);

		this.shareSwitch = shareSwitch;
		this.friendsSwitch = friendsSwitch;
	}

	@Override
	public boolean evaluate(LongSparseArray<Behaviour> behaviours) {
		// Reads the same id that getTriggerIds returns, so this lookup expects that entry to be in
		// the array.
		return behaviours.get(17196647425L).count == 2 &&

				// Neither share switch nor friend switch is turned on
				!shareSwitch.isChecked() && !friendsSwitch.isChecked();
	}

	@Override
	public BubbleView createDialog(BubbleView.Config config) {
		// Both config fields are overwritten with string resources, and the bubble is then built
		// from them.
		config.layoutRes = R.string.share_your_sucesss;
		config.offset = R.string.show_friends;

		BubbleView bubbleView = new BubbleView(config.context);
		bubbleView.setup(config.layoutRes, config.offset, config.listener);

		return bubbleView;
	}

	@Override
	public long getInterval() {
		return 1 * 1000;
	}

	@Override
	public Long[] getTriggerIds() {
		return new Long[] {17196647425L};
	}
}
