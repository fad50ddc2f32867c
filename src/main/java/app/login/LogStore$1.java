package app.login;

import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.concurrent.Executor;

public final class LogStore$1 implements Runnable {

    final AsyncWork asyncWork;
    final LogStore logStore;

    public LogStore$1(LogStore logStore, AsyncWork asyncWork)
    {
        this.logStore = logStore;
        this.asyncWork = asyncWork;
    }

    @Override
    public final void run()
    {
        AsyncWork work = this.asyncWork;
        // Serial executor: tasks run one at a time in submission order.
        Executor executor = AsyncTask.SERIAL_EXECUTOR;
        Void[] params = new Void[0];
        // AsyncTasks go through the New Relic wrapper; other work is started directly.
        if (!(work instanceof AsyncTask)) {
            work.executeOnExecutor(executor, params);
            return;
        }
        AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) work, executor, params);
    }
}
