/*
 * Base for behaviour rules: isSatisfied forces false in screenshot mode and otherwise defers to
 * the subclass's evaluate. The interval defaults to 0 and the trigger ids to an empty array, and
 * subclasses may override both.
 */
package app.login;

import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.ProjectConfiguration;

public abstract class BehaviourRule {
	public BehaviourRule() {
	}

	protected long interval = 0;

	public long getInterval() {
		return interval;
	}

	public Long[] getTriggerIds() {
		return new Long[0];
	}

	public boolean isSatisfied(LongSparseArray<Behaviour> behaviours) {
		if (ProjectConfiguration.getInstance().isScreenshotMode()) {
			return false; // nothing must show up in screenshot mode
		}

		return evaluate(behaviours);
	}

	public abstract boolean evaluate(LongSparseArray<Behaviour> behaviours);

	public abstract void performAction(RuleEngine.Trigger trigger);

	public abstract void onTriggered();
}
