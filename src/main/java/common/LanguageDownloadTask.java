/*
 * Downloads a file over HTTP on the AsyncTask background thread, writes it to local storage, and
 * reports progress and the outcome to a ResultCallback on the UI thread. doInBackground never
 * throws: it records a failure code and exception through fail() and returns null. onPostExecute
 * then turns that null path into onError with the recorded values. Failed reads from the server
 * are told apart from failed writes to the file by wrapping them in ReadException.
 */
package common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one voice pack zip: execute(url, localDirectory, fileName). Progress is reported in
 * percent; the result is the path of the stored file. Errors: -1 the server could not be reached,
 * -2 the server did not deliver the file, -3 the file could not be stored.
 */
public class LanguageDownloadTask extends AsyncTask<String, Integer, String> {
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_DOWNLOAD = -2;
    public static final int ERROR_STORAGE = -3;

    private final ResultCallback callback;
    private int errorCode;
    private Exception error;

    /**
     * The context is not needed for the download itself.
     */
    public LanguageDownloadTask(Context context, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        File directory = new File(params[1]);
        File target = new File(directory, params[2]);
        HttpURLConnection connection;
        InputStream in;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Without timeouts a stalled server could block the background thread indefinitely;
            // the connect waits 15 s and each read 30 s.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, such as 206 or 404, is a download error;
                // getResponseCode is read again only to build the message.
                return fail(ERROR_DOWNLOAD, new IOException("HTTP " + connection.getResponseCode() + " for " + url));
            }
            in = connection.getInputStream();
        } catch (IOException e) {
            return fail(ERROR_NETWORK, e);
        }
        // -1 when the server sends no length; progress is then never published.
        int length = connection.getContentLength();
        // The directory is created before the file is opened. If that fails, the connection is
        // closed here, because the finally below is not reached.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            connection.disconnect();
            return fail(ERROR_STORAGE, new IOException("cannot create " + directory));
        }
        // input is listed first, so it is still closed if the output file cannot be opened.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = readOrFail(input, buffer)) != -1) {
                // Checked once per buffer, so a cancel takes effect after at most one more read.
                if (isCancelled()) {
                    return null;
                }
                out.write(buffer, 0, read);
                done += read;
                if (length > 0) {
                    // For example, 4096 of 8192 bytes gives 4096 * 100 / 8192 = 50; done is a
                    // long, so the product cannot overflow int for large files.
                    publishProgress((int) (done * 100 / length));
                }
            }
        } catch (ReadException e) {
            // ReadException is caught before IOException because it is a subclass; the partial
            // file is deleted in both cases.
            target.delete();
            return fail(ERROR_NETWORK, e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (IOException e) {
            target.delete();
            return fail(ERROR_STORAGE, e);
        } finally {
            connection.disconnect();
        }
        return target.getPath();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            callback.onResult(0, path);
        } else {
            callback.onError(errorCode, error, error.getMessage());
        }
    }

    /**
     * Stops the download; the callback is not called any more.
     */
    public void cancel() {
        cancel(true);
    }

    private String fail(int code, Exception exception) {
        this.errorCode = code;
        this.error = exception;
        return null;
    }

    /**
     * Tells a failed read from the server apart from a failed write to storage.
     */
    private static int readOrFail(InputStream in, byte[] buffer) throws ReadException {
        try {
            return in.read(buffer);
        } catch (IOException e) {
            throw new ReadException(e);
        }
    }

    private static final class ReadException extends IOException {
        ReadException(IOException cause) {
            super(cause);
        }
    }
}
