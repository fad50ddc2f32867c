package app.login;

import com.dradatro.android.voicefeedback.preference.VoiceFeedbackLanguagePreferenceChangeListener;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

// Stores the selected voice feedback language and updates the preference shown for it
public final class LanguageUpdateTask implements Runnable {
  private final VoiceFeedbackLanguagePreferenceChangeListener listener;
  private final VoiceFeedbackSettings settings;

  /**
   * Reads selectedLanguageInfo from the listener when the task runs, not when it
   * was created.
   */
  @Override
  public final void run() {
    VoiceFeedbackLanguagePreferenceChangeListener callback = this.listener;
    VoiceFeedbackSettings languageSettings = this.settings;
    languageSettings.selectedLanguageId.set(callback.selectedLanguageInfo.getId());
    // The id is stored and listeners notified before the preference display is updated.
    languageSettings.selectedLanguageId.notifyChanged();
    callback.voicePreference.setSummary(
            VoiceFeedbackLanguagePreferenceChangeListener.getVfSummary(callback.selectedLanguageInfo, callback.activity));
    // setValue takes text, so the numeric id is converted with String.valueOf.
    callback.voicePreference.setValue(String.valueOf(callback.selectedLanguageInfo.getId()));
  }

  public LanguageUpdateTask(VoiceFeedbackLanguagePreferenceChangeListener listener,
      VoiceFeedbackSettings settings) {
    this.listener = listener;
    this.settings = settings;
  }
}
