// Stand-in for the New Relic agent (not served): runs the task (on the given executor), untraced.
package com.newrelic.agent.android.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class AsyncTaskInstrumentation {
    private AsyncTaskInstrumentation() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeOnExecutor(
            AsyncTask<Params, Progress, Result> task, Executor executor, Params... params) {
        // Just runs the task; the agent's version first hands a TraceFieldInterface task its
        // trace.
        return task.executeOnExecutor(executor, params);
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
