/*
 * Handles a change of the voice feedback language in a ListPreference. A language that is
 * available and current is applied at once. Otherwise the change is refused and a dialog offers to
 * download or update its package. Accepting starts a download: on success the language is marked
 * available, its version is recorded and the rest is handed to a UI-thread task; on failure the
 * preference is reset to the stored language and an error dialog is shown. The preference and
 * chosen language are kept in public fields that every change overwrites, and they are passed
 * along with this listener to those UI tasks.
 */
package com.dradatro.android.voicefeedback.preference;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;

import com.dradatro.android.voicefeedback.R;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import app.login.DownloadErrorDialog;
import app.login.LanguageUpdateTask;
import app.login.ResultCallback2;

public class VoiceFeedbackLanguagePreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final Activity activity;
    private final String urlAppendix;
    public ListPreference voicePreference;
    public VoiceFeedbackLanguageInfo selectedLanguageInfo;

    public VoiceFeedbackLanguagePreferenceChangeListener(Activity activity, String urlAppendix) {
        this.activity = activity;
        this.urlAppendix = urlAppendix;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        voicePreference = ((ListPreference)preference);
        VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
        // The list entry values are language ids as strings, so "3" selects the language with id
        // 3.
        selectedLanguageInfo = settings.getLanguageInfo(Integer.parseInt((String)newValue));

        if (selectedLanguageInfo.isLanguageAvailableAndActual()){
            settings.selectedLanguageId.set(selectedLanguageInfo.getId());
            voicePreference.setSummary(getVfSummary(selectedLanguageInfo, activity));
            // Returning true lets the ListPreference store the new value itself.
            return true;
        }else {
            int resId;

            // The dialog asks to update when an update is available, and to download otherwise.
            if (selectedLanguageInfo.isUpdateAvailable()) {
                resId = R.string.vfb__settings_update_language_package;
            } else {
                resId = R.string.vfb__settings_download_language_package;
            }
            AlertDialog voiceFeedbackLanguageDownloadDialog = new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(resId))
                    .setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> {
                        downloadLanguage(selectedLanguageInfo);
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        // Declining still switches to the language when it is already marked
                        // available. The value is set by hand because the change itself was
                        // refused.
                        if (selectedLanguageInfo.isAvailable.get()) {
                            settings.selectedLanguageId.set(selectedLanguageInfo.getId());
                            voicePreference.setValue(String.valueOf(selectedLanguageInfo.getId()));
                            voicePreference.setSummary(getVfSummary(selectedLanguageInfo, activity));
                        }
                    })
                    .create();
            if (voiceFeedbackLanguageDownloadDialog != null && !activity.isFinishing()) {
                voiceFeedbackLanguageDownloadDialog.show();
            }

            // Returning false keeps the old value shown until the dialog's outcome sets it.
            return false;
        }
    }

    private void downloadLanguage(final VoiceFeedbackLanguageInfo languageInfo) {
        VoiceFeedbackDownloadManager manager = new VoiceFeedbackDownloadManager(activity, new ResultCallback2() {
            @Override
            public void onResult(int languageId, Object object) {
                // These callbacks update the languageInfo argument, not the shared
                // selectedLanguageInfo field, so the downloaded language is the one marked available.
                languageInfo.isAvailable.set(true);
                // The stored version is set to the same current version that was requested from
                // the download manager.
                languageInfo.version.set(languageInfo.getCurrentVersionOfLanguage());
                VoiceFeedbackContentProviderManager.getInstance(activity).updateVoiceFeedbackLanguage(languageInfo);

                final VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
                activity.runOnUiThread(new LanguageUpdateTask(VoiceFeedbackLanguagePreferenceChangeListener.this, settings, languageInfo));
            }

            @Override
            public void onError(int languageId, Exception exception, String responseString) {
                if (activity != null && !activity.isFinishing()) {
                    // The download failed, so the preference goes back to the language id still
                    // saved in settings.
                    activity.runOnUiThread(() -> voicePreference.setValue(String.valueOf(VoiceFeedbackSettings.get().selectedLanguageId.get())));
                    // The first argument is the download's result code.
                    activity.runOnUiThread(new DownloadErrorDialog(VoiceFeedbackLanguagePreferenceChangeListener.this, languageId));
                }
            }
        });
        manager.downloadLanguage(languageInfo.language.get(), languageInfo.getCurrentVersionOfLanguage(), languageInfo.getGender(), urlAppendix, null, languageInfo.getSystemName());
    }

    public static String getVfSummary(VoiceFeedbackLanguageInfo language, Activity activity) {
        final String male = activity.getString(R.string.settings_male);
        final String female = activity.getString(R.string.settings_female);
        // Gender code 2 reads as male; every other value reads as female.
        String gender = language.getGender() == 2 ? male : female;

        String summary;

        // A blank speaker name or "Unknown" leaves just the long language name. Otherwise speaker
        // "Ann" with gender 1 gives "Ann (<long language>, female)".
        if (!language.getNameOfSpeaker().isEmpty() && !language.getNameOfSpeaker().equalsIgnoreCase("Unknown")) {
            summary = language.getNameOfSpeaker() + " (" + language.getLanguageLongFormat(activity) + ", " + gender + ")";
        } else {
            summary = language.getLanguageLongFormat(activity);
        }

        if (language.isUpdateAvailable()) {
            // An available update appends a localized note in parentheses after the summary.
            summary += String.format(" (%s)", activity.getString(R.string.vfb__update_available));
        }
        return summary;
    }
}
