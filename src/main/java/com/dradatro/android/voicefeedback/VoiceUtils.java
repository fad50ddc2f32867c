/*
 * Decides whether a voice-feedback language can be used, refreshes languages that report an
 * update, and downloads or erases a language's audio files in the directory <files
 * dir>/audio/<system name>. updateVoiceFeedback walks the language list from
 * VoiceFeedbackSettings. A built-in language only has its stored version moved forward. A
 * downloaded language whose files are present is erased and then downloaded again. When a download
 * succeeds, the language is marked available, its version is stored through the content provider
 * manager, it becomes the selected language, and an optional callback is told on the UI thread.
 */
package com.dradatro.android.voicefeedback;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.io.File;
import java.util.List;

import app.login.Logger;
import app.login.ResultCallback2;
import app.login.StorageHelper;

public class VoiceUtils
{
    private static final String TAG = "VoiceUtils";

    public static boolean checkIfLanguageIsAvailable(Context context, VoiceFeedbackLanguageInfo languageInfo)
    {
	if (languageInfo == null)
	{
	    return false;
	}

	if (!languageInfo.isAvailable.get())
	{
	    return false;
	}

	File file;
	boolean containsFiles = false;
	// The directory is <files dir>/audio/<system name>, the same path that eraseVoiceCoachFiles
	// removes.
	String dirPath = (context == null ? null : context.getFilesDir().getPath()) + File.separator + "audio" + File.separator + languageInfo.getSystemName();

	// A path on the shared SD card is inspected only when StorageHelper reports the card
	// accessible; any other path is inspected directly.
	if (dirPath != null && dirPath.length() > 0 && (!(dirPath != null && (dirPath.startsWith("/mnt/sdcard") || dirPath.startsWith("/sdcard"))) || StorageHelper.isSdCardAccessible()))
	{
	    file = new File(dirPath);

	    if (file.exists() && file.isDirectory())
	    {
		containsFiles = file.listFiles().length > 0;
	    }
	}

	// A built-in language counts as available without files, while any other language needs at
	// least one entry in its directory. Example: available but not built-in with an empty
	// directory gives false.
	return languageInfo.isBuiltIn.get() || containsFiles;
    }

    public static void updateVoiceFeedback(final Activity activity, String httpBase)
    {
	VoiceFeedbackSettings voiceFeedbackSettings = VoiceFeedbackSettings.get();
	List<VoiceFeedbackLanguageInfo> infos = voiceFeedbackSettings.getLanguageInfos();

	for(final VoiceFeedbackLanguageInfo info : infos)
	{
	    if (info.isUpdateAvailable())
	    {
		if(info.isBuiltIn.get())
		{
		    // A built-in package has no files to fetch, so only its stored version and row are
		    // updated.
		    info.version.set(info.getCurrentVersionOfLanguage());
		    VoiceFeedbackContentProviderManager.getInstance(activity).updateVoiceFeedbackLanguage(info);
		}
		else if (checkIfLanguageIsAvailable(activity, info))
		{
		    // Old files are removed first so the directory ends up holding only the new package.
		    eraseVoiceCoachFiles(activity, info);
		    downloadVoiceCoachFiles(activity, info, httpBase);
		}
	    }
	}
    }

    public static void downloadVoiceCoachFiles(final Activity activity, final VoiceFeedbackLanguageInfo languageInfo, String httpBase)
    {
	downloadVoiceCoachFiles(activity, languageInfo, httpBase, null);
    }

    /**
     * Starts a download of the language's current version into its system-name directory. All
     * state changes happen in the result callback, not here.
     */
    public static void downloadVoiceCoachFiles(final Activity activity, final VoiceFeedbackLanguageInfo languageInfo, String httpBase, final VoiceFeedbackDownloadCallback callback)
    {
	VoiceFeedbackDownloadManager downloadManager = new VoiceFeedbackDownloadManager(activity, new ResultCallback2()
	{
	    @Override
	    public void onError(int pResultCode, Exception pException, String pException_message)
	    {
		String errorMessage = "Failed to downlaod voice feedback package for " + languageInfo.language.get() + (pException != null ? " : " + pException.getMessage() : "") + "(" + pException_message + ")";
		Logger.get(TAG).error(errorMessage);

		// The callback is skipped when the activity is gone or finishing, so no UI code runs for a
		// closed screen.
		if(callback != null && activity != null && !activity.isFinishing())
		{
		    activity.runOnUiThread(new Runnable()
		    {
			@Override
			public void run()
			{
			    callback.onDownloadError();
			}
		    });
		}
	    }

	    @Override
	    public void onResult(int pResultCode, Object pResult)
	    {
		Logger.get(TAG).info("Downloaded voice feedback package");
		// Availability and version are set on the info before it is written, because
		// updateVoiceFeedbackLanguage copies these fields into the row.
		languageInfo.isAvailable.set(true);
		languageInfo.version.set(languageInfo.getCurrentVersionOfLanguage());
		VoiceFeedbackContentProviderManager.getInstance(activity).updateVoiceFeedbackLanguage(languageInfo);

		VoiceFeedbackSettings voiceFeedbackSettings = VoiceFeedbackSettings.get();
		// notifyChanged is called after set so listeners hear about the change even when the id
		// equals the previous selection.
		voiceFeedbackSettings.selectedLanguageId.set(languageInfo.getId());
		voiceFeedbackSettings.selectedLanguageId.notifyChanged();

		if(callback != null && activity != null && !activity.isFinishing())
		{
		    activity.runOnUiThread(new Runnable()
		    {
			@Override
			public void run()
			{
			    callback.onDownloadSucceeded();
			}
		    });
		}
	    }
	});

	downloadManager.downloadLanguage(languageInfo.language.get(), languageInfo.getCurrentVersionOfLanguage(), languageInfo.getGender(), httpBase, null, languageInfo.getSystemName());
    }

    /**
     * Deletes the language's audio directory. It returns early when the directory is absent or is
     * not a directory.
     */
    public static void eraseVoiceCoachFiles(Context context, VoiceFeedbackLanguageInfo languageInfo)
    {
	String dirPath = (context == null ? null : context.getFilesDir().getPath()) + File.separator + "audio" + File.separator + languageInfo.getSystemName();
	File voiceCoachDirectory;

	if(dirPath == null || dirPath.length() == 0 || (voiceCoachDirectory = new File(dirPath)).exists() == false || voiceCoachDirectory.isDirectory() == false)
	{
	    return;
	}

	if(dirPath != null)
	{
	    // The pattern ".*" matches every file name, so the directory is emptied first; File.delete
	    // removes only an empty directory.
	    StorageHelper.deleteFiles(new File(dirPath), ".*");
	}

	voiceCoachDirectory.delete();
    }
}
