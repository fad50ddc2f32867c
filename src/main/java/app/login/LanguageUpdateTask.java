package app.login;

import com.dradatro.android.voicefeedback.preference.VoiceFeedbackLanguagePreferenceChangeListener;
import com.dradatro.android.voicefeedback.preference.VoiceFeedbackLanguagePreferenceChangeListener$1;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

// Stores the selected voice feedback language and updates the preference shown for it
public final class LanguageUpdateTask implements Runnable {
  private final VoiceFeedbackLanguagePreferenceChangeListener$1 listener;
  private final VoiceFeedbackSettings settings;

  /**
   * Reads selectedLanguageInfo from the listener's outer instance when the task runs, not when it
   * was created.
   */
  @Override
  public final void run() {
    VoiceFeedbackLanguagePreferenceChangeListener$1 callback = this.listener;
    VoiceFeedbackSettings languageSettings = this.settings;
    languageSettings.selectedLanguageId.set(callback.this$0.selectedLanguageInfo.getId());
    // The id is stored and listeners notified before the preference display is updated.
    languageSettings.selectedLanguageId.notifyChanged();
    callback.this$0.voicePreference.setSummary(
            VoiceFeedbackLanguagePreferenceChangeListener.getVfSummary(callback.this$0.selectedLanguageInfo, callback.this$0.activity));
    // setValue takes text, so the numeric id is converted with String.valueOf.
    callback.this$0.voicePreference.setValue(String.valueOf(callback.this$0.selectedLanguageInfo.getId()));
  }

  public LanguageUpdateTask(VoiceFeedbackLanguagePreferenceChangeListener$1 listener,
      VoiceFeedbackSettings settings) {
    this.listener = listener;
    this.settings = settings;
  }
}
