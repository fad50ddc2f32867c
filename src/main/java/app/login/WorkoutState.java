/*
 * Holds the current workout's mutable fields in one process-wide instance, created on first
 * request. reset sets every field to -1, false or null.
 */
package app.login;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.Statistics;

public class WorkoutState {
	public int stageDayId;
	public int setCount;
	public int sessionId;
	public int stageId;
	public int year;
	public int month;
	public int maxRecord;
	public boolean hasChanges;
	
	public Statistics statistics;
	public MainActivity.MainState mainState;
	
	private WorkoutState () {
		reset();
	}

	private static WorkoutState sInstance;
	public static WorkoutState getInstance () {
		if (sInstance == null) {
			synchronized(WorkoutState.class) {
				if (sInstance == null) {
					sInstance = new WorkoutState();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * -1 marks an unset id or value. The constructor calls this, so a new instance starts in the
	 * same state.
	 */
	public final void reset () {
		this.statistics = null;
		this.mainState = null;
		this.stageDayId = -1;
		this.stageId = -1;
		this.setCount = -1;
		this.sessionId = -1;
		this.year = -1;
		this.month = -1;
		this.maxRecord = -1;
		this.hasChanges = false;
	}
}
