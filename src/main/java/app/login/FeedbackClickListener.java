/*
 * Builds a feedback email on click. The subject is formatted from the app name and version, and
 * the body from the device name, OS version and screen resolution. Both go as extras on the intent
 * held by a FeedbackEmailBuilder.Builder, together with a fixed recipient and the chooser title.
 * The built object's intent is then offered through a system chooser.
 */
package app.login;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.situp.lite.R;

final class FeedbackClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    FeedbackClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        ProjectConfiguration pc = ProjectConfiguration.getInstance();
        ProjectConfiguration.getInstance();
        final String appnameString = pc.getAppname(this.settingsFragment.getActivity());

        // The subject resource is a format string taking two arguments in this order: app name,
        // then version name.
        String subject = String.format(this.settingsFragment.getString(R.string.feedback_email_subject), appnameString, AppVersion.getInstance(preference.getContext()).versionName);

        // The body format takes three arguments in order: device name, OS version, screen
        // resolution.
        String body = String.format(this.settingsFragment.getString(R.string.feedback_email_body), DisplayUtils.getDeviceName(),

        DisplayUtils.getOsVersion(), DisplayUtils.getScreenResolution());

        String dialogTitle = this.settingsFragment.getString(R.string.settings_send_feedback);
        FeedbackEmailBuilder.Builder builder = new FeedbackEmailBuilder.Builder(this.settingsFragment.getActivity());
        String[] recipients = {"support@company.example"};
        builder.intent.putExtra("android.intent.extra.EMAIL", recipients);
        builder.intent.putExtra("android.intent.extra.SUBJECT", subject);
        builder.intent.putExtra("android.intent.extra.TEXT", body);
        builder.chooserTitle = dialogTitle;
        FeedbackEmailBuilder emailBuilder = builder.build();
        // The chooser is started only when build() left an intent, using the built object's
        // context as the starter.
        if (emailBuilder.intent != null)
        {
            emailBuilder.context.startActivity(Intent.createChooser(emailBuilder.intent, emailBuilder.chooserTitle));
        }
        return true;
    }
}
