/*
 * Lets other code in the package publish progress for a task, because publishProgress itself is
 * protected.
 */
package app.login;

import android.os.AsyncTask;

import java.io.File;

/**
 * Background zip task; the zipping progress (0..100) is published to the UI thread.
 */
public abstract class ZipTask extends AsyncTask<Void, Integer, File> {
    static void postProgress(ZipTask task, int progress) {
        task.publishProgress(progress);
    }
}
