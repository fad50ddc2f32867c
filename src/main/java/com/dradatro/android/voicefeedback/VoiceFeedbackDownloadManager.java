/*
 * Downloads a voice-feedback language pack into the app's audio folder, shows a cancellable
 * progress dialog, unzips the file and reports the outcome to a ResultCallback2. downloadLanguage
 * checks the input, the network and the storage, then builds the server address and local path and
 * starts a LanguageDownloadTask. Its DownloadProgressCallback moves the dialog, starts
 * LanguageUnzipper on success and forwards errors. The running task sits in a static field shared
 * by every instance, so no new download starts until clearProgressBarsAndDownloadManager sets it
 * back to null. Dialog updates are posted to the activity's UI thread and skipped once the
 * activity is finishing.
 */
package com.dradatro.android.voicefeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.io.File;

import common.AppResources.Strings;
import common.LanguageDownloadTask;
import common.LanguageUnzipper;
import common.Logger;
import common.ResultCallback;
import app.login.ResultCallback2;
import app.login.StorageHelper;

/**
 * Warning: Not thread safe, use with care
 */
public class VoiceFeedbackDownloadManager
{

    /**
     * Codes passed to the listener by this class; the network and storage checks use -1 and -4
     * instead, and download errors -1 to -3 are passed on unchanged.
     */
    public static final int STATUS_CANCEL = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_ERROR = 3;

    private static final String TAG = "vfbDownloadMgr";

    /**
     * Static, so all instances share it; while it is non-null downloadLanguage starts nothing, and
     * only clearProgressBarsAndDownloadManager resets it.
     */
    private static LanguageDownloadTask downloadManager = null;
    private final Activity activity;
    private final ResultCallback2 listener;
    private ProgressDialog progressDialog;

    /**
     * Last unzip percentage, written on the UI thread; -1 means no unzip progress has arrived yet,
     * and the cancel dialog's "no" button uses it to restore the bar.
     */
    private int currentProgress = -1;

    /**
     * Set by the DownloadProgressCallback constructor and used as the unzip target in onResult.
     */
    private String languageSubFolder;

    private DownloadProgressCallback progressListener;

    final class DownloadProgressCallback implements ResultCallback
    {

        public DownloadProgressCallback(String languageSubFolder)
        {
            // downloadLanguage passes its languageFolder argument here, so the unzip target is
            // that value.
            VoiceFeedbackDownloadManager.this.languageSubFolder = languageSubFolder;
        }

        @Override
        public void onProgress(int progress)
        {
            // Progress arrives off the UI thread, so the dialog update is posted to it, and
            // nothing is posted once the activity is finishing.
            if ((activity != null) && !activity.isFinishing())
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progressDialog.setProgress(progress);
                    }
                });

            }
        }

        /**
         * Called when the download is finished; unpacks the downloaded file.
         * 
         * @param resultCode
         * @param result path of the downloaded file
         */
        @Override
        public void onResult(int resultCode, Object result)
        {
            // When the activity is finishing the archive is not unzipped; only the static task is
            // reset.
            if ((activity != null) && !activity.isFinishing())
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The same dialog is reused for the unzip phase: its bar restarts at 0 and
                        // its title changes.
                        progressDialog.setProgress(0);
                        progressDialog.setTitle(activity.getString(Strings.unpacking));
                    }
                });

                // The download task hands over the local path of the zip file; any other result
                // type fails this cast.
                String path = (String) result;
                LanguageUnzipper.unzip(path, languageSubFolder, new ResultCallback()
                {
                    @Override
                    public void onError(int code, Exception exception, String message)
                    {
                        Logger.getLogger(TAG).debug("error while unzipping");
                        // Unzip failures reach the listener as STATUS_ERROR with a fixed message;
                        // the unzipper's own code and exception are not passed on.
                        listener.onError(STATUS_ERROR, new Exception("error while unzipping"), "error while unzipping");
                        clearProgressBarsAndDownloadManager();
                    }

                    @Override
                    public void onProgress(int progress)
                    {
                        if ((activity != null) && !activity.isFinishing())
                        {
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    progressDialog.setProgress(progress);
                                    // Only unzip progress is recorded here, not download progress,
                                    // so the "no" button can restore only the unzip phase.
                                    currentProgress = progress;
                                }
                            });
                        }
                    }

                    @Override
                    public void onResult(int resultCode, Object result)
                    {
                        // Cleanup is queued before the listener is notified. It runs on the UI
                        // thread; when the activity is finishing only the static task is reset.
                        clearProgressBarsAndDownloadManager();
                        listener.onResult(STATUS_FINISHED, null);
                    }

                });
            }
            else
            {
                clearProgressBarsAndDownloadManager();
            }
        }

        @Override
        public void onError(int resultCode, Exception exception, String message)
        {
            // Codes -1, -2 and -3 go to the listener as they are, with the task's exception and
            // message; any other code becomes STATUS_ERROR. For example, -2 arrives as -2, while 7
            // arrives as 3 with the message "error while downloading".
            switch (resultCode)
            {
                case - 1:
                case - 2:
                case - 3:
                {
                    listener.onError(resultCode, exception, message);
                    break;
                }
                default:
                {
                    listener.onError(STATUS_ERROR, new Exception("error while downloading"), "error while downloading");
                    break;
                }
            }
            // Cleanup follows every error, whatever the code, after the listener has been told.
            clearProgressBarsAndDownloadManager();
        }

    }

    /**
     * Runs when the user cancels the progress dialog, which closes it; a confirmation dialog then
     * decides whether the download really stops.
     */
    private final DialogInterface.OnCancelListener cancelDownloadListener = new DialogInterface.OnCancelListener()
    {

        @Override
        public final void onCancel(DialogInterface dialog)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getResources().getString(Strings.settings_voice_feedback_cancel_dialog));
            builder.setPositiveButton(activity.getResources().getString(Strings.yes), new DialogInterface.OnClickListener()
            {
                @Override
                public final void onClick(DialogInterface dialogCancel, int arg1)
                {
                    // If cleanup has already cleared the static task, confirming reports nothing
                    // and cancels nothing.
                    if (downloadManager != null)
                    {
                        // The listener is told first, then the task is cancelled, the unzipper
                        // cleared and the dialog torn down.
                        listener.onError(STATUS_CANCEL, new Exception("user canceled download of language"),
                            "user canceled download of language");
                        downloadManager.cancel();
                        LanguageUnzipper.clear();
                        clearProgressBarsAndDownloadManager();
                        dialogCancel.dismiss();
                    }
                }
            });
            builder.setNegativeButton(activity.getResources().getString(Strings.no), new DialogInterface.OnClickListener()
            {
                @Override
                public final void onClick(DialogInterface dialog, int arg1)
                {
                    dialog.dismiss();
                    // Cancelling closed the progress dialog, so declining reopens it.
                    progressDialog.show();
                    // Restores the last unzip percentage; if the unzip reached 100 while the
                    // confirmation was open, the dialog is closed again and the task reset, e.g.
                    // currentProgress 100 shows then clears the dialog.
                    if (currentProgress != -1)
                    {
                        progressDialog.setProgress(currentProgress);
                        if (currentProgress == 100)
                        {
                            clearProgressBarsAndDownloadManager();
                        }
                    }
                }
            });

            builder.create().show();

        }
    };

    /**
     * The activity supplies dialogs, the connectivity service and the UI thread; the listener
     * receives every result and error.
     */
    public VoiceFeedbackDownloadManager(Activity activity, ResultCallback2 listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Uses platform "android" and no local sub folder.
     */
    @SuppressWarnings("boxing")
    public void downloadLanguage(String languageCode, String versionCode, int sizeInKb, String languageFolder)
    {
        downloadLanguage(languageCode, versionCode, sizeInKb, "android", null, languageFolder);
    }

    /**
     * The last two arguments are passed to the six-argument form in swapped order, matching its
     * parameter list.
     */
    @SuppressWarnings("boxing")
    public void downloadLanguage(String languageCode, String versionCode, int sizeInKb, String languageFolder, String languageSubFolder)
    {
        downloadLanguage(languageCode, versionCode, sizeInKb, "android", languageSubFolder, languageFolder);
    }

    /**
     * @param languageCode must not be empty
     * @param versionCode must not be empty
     * @param sizeInKb
     * @param platform "android" if empty
     * @param languageSubFolder optional sub folder below the local audio folder
     * @param languageFolder folder and file prefix of the language pack on the server
     */
    public void downloadLanguage(String languageCode, String versionCode, int sizeInKb, String platform, String languageSubFolder, String languageFolder)
    {
        // Null or empty language or version codes return at once, without calling the listener.
        if ((languageCode == null) || (languageCode.length() <= 0) || (versionCode == null) || (versionCode.length() <= 0))
            return;

        if ((platform == null) || (platform.length() == 0))
        {
            platform = "android";
        }

        ConnectivityManager connectivity = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network (-1) or without storage (-4) the listener gets the error; while a
        // download is already running the call returns silently.
        if ((connectivity == null) || (connectivity.getActiveNetworkInfo() == null)
            || !connectivity.getActiveNetworkInfo().isConnectedOrConnecting())
        {
            // no network connection
            listener.onError(-1, null, "no network connection");
        }
        else if (!StorageHelper.isStorageAvailable() || (VoiceFeedbackDownloadManager.downloadManager != null))
        {
            // no storage available or a download is already running
            if (!StorageHelper.isStorageAvailable())
            {
                // Storage is checked again to tell the two cases apart; with storage available
                // this branch means a download is already running.
                listener.onError(-4, null, "storage not available");
            }
        }
        else
        {
            // A 0 to 100 bar with both number labels hidden; being cancelable, the back key
            // triggers cancelDownloadListener.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(activity.getString(Strings.downloading));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(cancelDownloadListener);
            progressDialog.show();

            // The static task is set before it runs, so later calls return silently until cleanup.
            progressListener = new DownloadProgressCallback(languageFolder);
            downloadManager = new LanguageDownloadTask(activity.getApplicationContext(), progressListener);

            // The server file name is languageFolder followed by versionCode, for example "en" +
            // "12" gives ".../en/en12.zip".
            // The address is the setting vfb.download.url (a system property), by default the
            // maker's server.
            String url = System.getProperty("vfb.download.url", "https://cdn.example/voices/") + platform + File.separator + languageFolder + File.separator
                + languageFolder + versionCode + ".zip";

            // The local target is the files directory plus "audio" and the optional sub folder,
            // e.g. files dir ".../files" with sub folder "de" gives ".../files/audio/de".
            String localPath = activity.getApplicationContext() == null ? null : activity.getApplicationContext().getFilesDir().getPath();
            localPath = localPath + File.separator + "audio";

            if ((languageSubFolder != null) && (languageSubFolder.length() > 0))
            {
                localPath = localPath + File.separator + languageSubFolder;
            }

            // The local file name equals the server file name, e.g. "en12.zip".
            String fileName = languageFolder + versionCode + ".zip";

            String logString = url + "   -    " + localPath + "       -      " + fileName;
            Logger.getLogger(TAG).debug(logString);

            LanguageDownloadTask task = downloadManager;
            // The task receives address, target folder and file name in this order.
            String[] params = {url, localPath, fileName};
            // run through the New Relic instrumentation when the task is an AsyncTask
            if (!(task instanceof AsyncTask))
            {
                task.execute(params);
                return;
            }
            // For an AsyncTask the start goes through the New Relic wrapper, which runs the same
            // task with the same parameters.
            AsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    /**
     * Resets the static task so a new download can begin and closes the dialog. When the activity
     * is finishing the reset happens at once; otherwise both happen later on the UI thread, so the
     * task stays non-null until that runnable runs.
     */
    private void clearProgressBarsAndDownloadManager()
    {
        if ((activity == null) || activity.isFinishing())
        {
            VoiceFeedbackDownloadManager.downloadManager = null;
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Activity activity2 = activity;
                Dialog dialog = progressDialog;
                // Dismissing only a showing dialog of a live activity, and ignoring
                // IllegalArgumentException, avoids failing when the dialog's window is already
                // gone.
                if ((activity2 != null) && !activity2.isFinishing() && (dialog != null) && (dialog.isShowing()))
                {
                    try
                    {
                        dialog.dismiss();
                    }
                    catch (IllegalArgumentException e2)
                    {
                        // ignore exception
                    }
                }
                // The bar is reset even when the dialog was not dismissed, so a reopened dialog
                // starts at 0.
                progressDialog.setProgress(0);
                VoiceFeedbackDownloadManager.downloadManager = null;
            }
        });
    }

}
