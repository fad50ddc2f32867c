package app.login;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.pushup.data.Session;

/**
 * 
 *         Keeps global singleton state for a single app session
 */
@SuppressWarnings("nls")
public class AppSessionState {

	/**
	 * singleton instance
	 */
	private static AppSessionState instance;

	/**
	 * application context
	 */
	private Context appContext;
	/**
	 * Public mutable state with no locking.
	 */
	public int counter;
	/** A training just beat the record; the main screen shows it once. */
	public boolean newRecord;
	/** A training was just aborted; the main screen shows it once. */
	public boolean sessionAborted;
	private boolean lowDensity;

	/**
	 * session object pointer
	 */
	public Session session;

	/**
	 * can only be instantiated in getInstance()
	 * 
	 * @param appContext
	 *            the app context
	 */
	private AppSessionState(Context appContext) {
		// Get app context and save it
		this.appContext = appContext.getApplicationContext();
		// Each app session starts with an empty Session.
		this.session = new Session();
		// No set has been finished yet: -1, so the main screen shows no motivation message.
		this.counter = -1;
		// Low-density screens set the flag to false, the same as its default.
		if (appContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW) {
			this.lowDensity = false;
		}

	}

	/**
	 * @return the current instance of AppSessionState
	 */
	public static AppSessionState getInstance() {
		// If instance is null -> synchronize and recheck (double-check locking)
		if (instance == null) {
			// The field is not volatile, so another thread may see a partly built instance.
			synchronized (AppSessionState.class) {
				if (instance == null) {
					// Always built from the application instance, not the caller's context.
					instance = new AppSessionState(DradatroBaseApplication.getInstance());
				}
			}
		}
		return instance;
	}


}
