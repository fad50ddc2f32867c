/*
 * Handles the outcome of a voice language download. On success it marks the language as available
 * with the downloaded version and writes it through the content provider manager on the delivering
 * thread. It then switches to the UI thread to select the language in VoiceFeedbackSettings and
 * refresh the language list preference. On error it maps three known codes to error dialogs on the
 * UI thread; any other code shows nothing.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.preference.ListPreference;
import android.preference.Preference;

import com.dradatro.android.situp.lite.R;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

/**
 * Finishes a voice language download started by VoiceLanguageListener; it keeps the languageInfo
 * that listener held when the download started, so it applies to the downloaded language.
 */
final class LanguageDownloadCallback implements ResultCallback2
{

    final SettingsFragment.VoiceLanguageListener listener;
    final String currentVersion;
    /**
     * Captured at construction because VoiceLanguageListener overwrites its own languageInfo on
     * every later preference change.
     */
    final VoiceFeedbackLanguageInfo languageInfo;

    LanguageDownloadCallback(SettingsFragment.VoiceLanguageListener voiceLanguageListener, String currentVersion)
    {
        this.listener = voiceLanguageListener;
        // The version requested from the downloader; it is stored as the language's version on
        // success.
        this.currentVersion = currentVersion;
        this.languageInfo = voiceLanguageListener.languageInfo;
    }

    @Override
    public final void onResult(int resultCode, Object resultObject)
    {
        // set the downloaded language as available
        String temp = "temp: " + this.languageInfo.toString(this.listener.getOuterFragment().getActivity());
        Logger.getLogger(SettingsFragment.logTag).info(temp);
        // resultCode and resultObject are not read, so reaching onResult alone counts as success.
        this.languageInfo.isAvailable.set(Boolean.TRUE);
        this.languageInfo.version.set(this.currentVersion);
        // This runs on whatever thread delivers the result; only the view and selection steps
        // below are posted to the UI thread.
        VoiceFeedbackContentProviderManager.getInstance(this.listener.getOuterFragment().getActivity()).updateVoiceFeedbackLanguage(this.languageInfo);
        final VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();

        this.listener.getOuterFragment().getActivity().runOnUiThread(new Runnable()
        {

            @SuppressWarnings({"unused", "deprecation"})
            @Override
            public final void run()
            {
                // Selection happens here, after the download. VoiceLanguageListener returned false
                // for the download path and left the selected language unchanged until now.
                settings.selectedLanguageId.set(LanguageDownloadCallback.this.languageInfo.getId());
                SettingsFragment settingsFrag = LanguageDownloadCallback.this.listener.getOuterFragment();
                // preferenceScreen may be null; the lookup uses a literal key rather than the
                // resource key used in SettingsFragment.
                Preference languagePreference = settingsFrag.preferenceScreen == null ? null : settingsFrag.preferenceScreen.findPreference("vfb_selected_language");

                if (languagePreference != null)
                {
                    // The summary is long name, gender and an update marker, as built by
                    // getLanguageSummary.
                    languagePreference.setSummary(LanguageDownloadCallback.this.listener.getOuterFragment().getLanguageSummary(LanguageDownloadCallback.this.languageInfo));
                }
                // setValue only on a ListPreference; the summary above is set for any preference found.
                if (languagePreference instanceof ListPreference)
                {
                    ((ListPreference) languagePreference).setValue(String
                            .valueOf(LanguageDownloadCallback.this.languageInfo.getId()));
                }
                String temp = "settings selectedLang: "
                        + LanguageDownloadCallback.this.languageInfo.getLanguageLongFormat(LanguageDownloadCallback.this.listener.getOuterFragment().getActivity());
                Logger.getLogger(SettingsFragment.logTag).debug(temp);
            }
        });
    }

    @Override
    public final void onError(final int errorCode, Exception exception, String errorMessage)
    {
        this.listener.getOuterFragment().getActivity().runOnUiThread(new Runnable()
        {
            @SuppressWarnings("synthetic-access")
            @Override
            public final void run()
            {
                // Codes -1, -2 and -4 select the network, generic download and
                // storage-not-writable messages. Any other code, such as -3, falls through without
                // a dialog. exception and errorMessage are not used.
                switch (errorCode)
                {
                    case -1:
                        Activity activity = LanguageDownloadCallback.this.listener.getOuterFragment().getActivity();
                        Dialog errorDialog = DialogFactory.createResDialog(LanguageDownloadCallback.this.listener.getOuterFragment().getActivity(), R.string.error_voice_download_title, R
                                .string.network_error, R.string.ok);
                        // The dialog is shown only when it was created and the activity is not
                        // finishing, so no window is added to an activity being torn down.
                        if (errorDialog != null && !activity.isFinishing())
                        {
                            errorDialog.show();
                        }
                        break;
                    case -2:
                        Activity activity2 = LanguageDownloadCallback.this.listener.getOuterFragment().getActivity();
                        Dialog errorDialog2 = DialogFactory.createResDialog(LanguageDownloadCallback.this.listener.getOuterFragment().getActivity(), R.string.error_voice_download_title, R
                                .string.error_voice_download, R.string.ok);
                        if (errorDialog2 != null && !activity2.isFinishing())
                        {
                            errorDialog2.show();
                        }
                        break;
                    case -4:
                        Activity activity3 = LanguageDownloadCallback.this.listener.getOuterFragment().getActivity();
                        Dialog errorDialog3 = DialogFactory.createResDialog(LanguageDownloadCallback.this.listener.getOuterFragment().getActivity(), R.string.error_voice_download_title, R
                                .string.sd_not_writable, R.string.ok);
                        if (errorDialog3 != null && !activity3.isFinishing())
                        {
                            errorDialog3.show();
                        }
                        break;
                }
            }
        });
    }
}
