package app.login;

import com.dradatro.android.voicefeedback.preference.VoiceFeedbackLanguagePreferenceChangeListener;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

// Stores the selected voice feedback language and updates the preference shown for it
public final class LanguageUpdateTask implements Runnable {
  private final VoiceFeedbackLanguagePreferenceChangeListener listener;
  private final VoiceFeedbackSettings settings;
  private final VoiceFeedbackLanguageInfo languageInfo;

  /**
   * Selects the downloaded language given at creation, not the listener's
   * selectedLanguageInfo, which a later pick may have changed.
   */
  @Override
  public final void run() {
    VoiceFeedbackLanguagePreferenceChangeListener callback = this.listener;
    VoiceFeedbackSettings languageSettings = this.settings;
    languageSettings.selectedLanguageId.set(this.languageInfo.getId());
    // The id is stored and listeners notified before the preference display is updated.
    languageSettings.selectedLanguageId.notifyChanged();
    callback.voicePreference.setSummary(
            VoiceFeedbackLanguagePreferenceChangeListener.getVfSummary(this.languageInfo, callback.activity));
    // setValue takes text, so the numeric id is converted with String.valueOf.
    callback.voicePreference.setValue(String.valueOf(this.languageInfo.getId()));
  }

  public LanguageUpdateTask(VoiceFeedbackLanguagePreferenceChangeListener listener,
      VoiceFeedbackSettings settings, VoiceFeedbackLanguageInfo languageInfo) {
    this.listener = listener;
    this.settings = settings;
    this.languageInfo = languageInfo;
  }
}
