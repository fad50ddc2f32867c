/*
 * Holds a paged log repository, a timestamp provider and a handler bound to the main thread.
 * StartWorkRunnable starts an AsyncWork on AsyncTask's serial executor, so started works run one
 * at a time in submission order.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import android.os.AsyncTask;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import java.util.concurrent.Executor;

public final class LogStore {
	
	public PagedDataSource<Map<String, Object>, QueryProvider> repository;
	public TimestampProvider timestampProvider;
	
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Both dependencies are required; a null for either throws IllegalArgumentException before any
	 * field is assigned.
	 */
	public LogStore(PagedDataSource<Map<String, Object>, QueryProvider> repository,
					TimestampProvider timestampProvider) {
		if (repository == null) {
			throw new IllegalArgumentException("LogRepository must not be null!");
		}
		if (timestampProvider == null) {
			throw new IllegalArgumentException("TimestampProvider must not be null!");
		}
		this.repository = repository;
		this.timestampProvider = timestampProvider;
	}

	/**
	 * Being a Runnable, it can be posted to a Handler such as mainHandler so the work starts from
	 * that thread.
	 */
	public static final class StartWorkRunnable implements Runnable {

		final AsyncWork asyncWork;
		final LogStore logStore;

		public StartWorkRunnable(LogStore logStore, AsyncWork asyncWork)
		{
			this.logStore = logStore;
			this.asyncWork = asyncWork;
		}

		@Override
		public final void run()
		{
			AsyncWork work = this.asyncWork;
			Executor executor = AsyncTask.SERIAL_EXECUTOR;
			Void[] params = new Void[0];
			// Works that are not AsyncTasks start through their own executeOnExecutor; AsyncTask
			// instances go through New Relic's instrumentation wrapper so the task is traced.
			if (!(work instanceof AsyncTask)) {
				work.executeOnExecutor(executor, params);
				return;
			}
			AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) work, executor, params);
		}
	}
}
