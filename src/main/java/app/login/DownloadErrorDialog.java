/*
 * Runnable that turns a download result code into a resource-based dialog with the voice download
 * error title and an OK button, and shows it on the listener's activity. It is meant to be posted
 * for later execution, so it checks the activity's state itself rather than relying on the caller.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;

import com.dradatro.android.voicefeedback.R;
import com.dradatro.android.voicefeedback.preference.VoiceFeedbackLanguagePreferenceChangeListener;

// Shows the error dialog that matches a failed voice download
public final class DownloadErrorDialog implements Runnable {
  private final VoiceFeedbackLanguagePreferenceChangeListener listener;
  private final int resultCode;

  @Override
  public final void run() {
    VoiceFeedbackLanguagePreferenceChangeListener callback = this.listener;
    int code = this.resultCode;
    // The activity is checked here and again right before each show, so a dialog is never shown on
    // an activity that is finishing.
    if (!callback.activity.isFinishing()) {
      Dialog dialog;
      Activity activity;
      // -4 uses the sd_not_writable message, -2 the generic voice download error message, -1 the
      // network_error message; any other code, including zero, shows nothing.
      switch (code) {
        case -4:
          activity = callback.activity;
          dialog = DialogFactory.createResDialog(callback.activity, R.string.vfb__error_voice_download_title, R.string.vfb__sd_not_writable,
              R.string.ok);
          if (dialog != null && !activity.isFinishing()) {
            dialog.show();
          }
          break;
        case -2:
          activity = callback.activity;
          dialog = DialogFactory.createResDialog(callback.activity, R.string.vfb__error_voice_download_title, R.string.vfb__error_voice_download,
              R.string.ok);
          if (dialog != null && !activity.isFinishing()) {
            dialog.show();
          }
          break;
        case -1:
          activity = callback.activity;
          dialog = DialogFactory.createResDialog(callback.activity, R.string.vfb__error_voice_download_title, R.string.network_error, R.string.ok);
          if (dialog != null && !activity.isFinishing()) {
            dialog.show();
          }
      }
    }
  }

  public DownloadErrorDialog(VoiceFeedbackLanguagePreferenceChangeListener listener,
      int resultCode) {
    this.listener = listener;
    this.resultCode = resultCode;
  }
}
