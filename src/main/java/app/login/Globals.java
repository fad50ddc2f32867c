/*
 * Holds app-wide services and handlers in static fields that are assigned outside this class.
 * setArgument logs the argument and stores it on networkManager. It triggers a refresh only when
 * that manager already has a current state.
 */
package app.login;

import android.os.Handler;

import java.util.Map;

public final class Globals {
	public static LogStore stateManager;

	public static StorageManager storageManager;
	public static DbManager dbManager;
	public static IntentMessageReader networkManager;
	public static PagedDataSource<MobileEngageEvent, QueryProvider> reportBus;
	public static PagedDataSource<Map<String, Object>, QueryProvider> mapEventBus;
	public static PushManager pushManager;
	public static PushRegistry pushRegistry;
	public static AppManager appManager;
	public static CacheManager cacheManager;
	public static SessionManager sessionManager;
	public static ConfigManager configManager;
	public static SessionRegistry sessionRegistry;
	public static UserManager userManager;
	public static TrackerManager trackerManager;
	public static EventTracker eventTracker;
	public static LocationManager locationManager;
	public static SyncManager syncManager;

	public static Handler workerHandler;
	public static Handler mainHandler;

	public static final class Flags {
		public static boolean enabled;
	}

	/**
	 * networkManager must be assigned before this is called.
	 */
	public static void setArgument(String argument) {
		Diagnostics.log(LogCategory2.MOBILE_ENGAGE, "Argument: %s", argument);
		networkManager.argument = argument;
		// Without a current state the argument is only stored and no refresh runs.
		if (networkManager.state.current != null) {
			networkManager.refresh();
		}
	}
}
