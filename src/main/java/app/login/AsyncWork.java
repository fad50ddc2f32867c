package app.login;

import android.os.AsyncTask;

/**
 * Background work without parameters, started on an executor by LogStore.StartWorkRunnable.
 */
public abstract class AsyncWork extends AsyncTask<Void, Void, Void> {
}
