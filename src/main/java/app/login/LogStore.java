package app.login;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class LogStore {
	
	public PagedDataSource<Map<String, Object>, QueryProvider> repository;
	public TimestampProvider timestampProvider;
	
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread built the
	 * store.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public LogStore(PagedDataSource<Map<String, Object>, QueryProvider> repository,
					TimestampProvider timestampProvider) {
		// Both dependencies are checked here, so they are non-null right after construction.
		if (repository == null) {
			throw new IllegalArgumentException("LogRepository must not be null!");
		}
		if (timestampProvider == null) {
			throw new IllegalArgumentException("TimestampProvider must not be null!");
		}
		this.repository = repository;
		this.timestampProvider = timestampProvider;
	}
}
