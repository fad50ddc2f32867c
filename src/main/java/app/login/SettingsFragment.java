/*
 * Builds and wires the main settings screen. setupPreferences inflates the preference XML.
 * setupViews then looks up each preference by key and either attaches a click or change listener,
 * sets a target intent, or removes the entry for pro users. The listener classes keep a reference
 * back to this fragment to reach its activity and preferenceScreen. The voice language list is
 * filled from VoiceFeedbackSettings, and changes go through VoiceLanguageListener, which applies
 * an available language or offers a download that LanguageDownloadCallback completes.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.fragments.PartnerPreferenceFragment;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.util.List;

public final class SettingsFragment extends PreferenceListenerFragment
{
    /**
     * Tag for every Logger call in this file and in LanguageDownloadCallback.
     */
    static String logTag;
    /**
     * Mirrors the last units value seen by UnitsPreferenceChangeListener: true when the stored
     * value is 1.
     */
    private boolean useMetricUnits;

    @Override
    protected final void setupPreferences()
    {
        // setupViews looks up preferences inflated here, so it depends on this having run.
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected final void setupViews()
    {
        // Created first because updateLanguagePreference, called at the end, attaches this
        // instance as the language list's change listener; LanguageDownloadCallback later reads
        // its languageInfo.
        this.voiceLanguageListener = new VoiceLanguageListener();
        this.updateLoginPreference();

        String notificationKey = this.getString(R.string.pref_key_notification);
        Preference notificationPreference = this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(notificationKey);
        // Non-pro builds label the reminder entry as pro and point it at the pro store page. Pro
        // builds open NotificationSettingsFragment inside SettingsActivity, named through the
        // showFragment extra.
        if (!ProjectConfiguration.getInstance().isPro())
        {
            // the reminder settings are only available in the pro version
            notificationPreference.setTitle(notificationPreference.getTitle() + " [PRO]");
            notificationPreference.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ProjectConfiguration.getInstance().getProAppMarketUrl())));
        }
        else
        {
            Intent notificationIntent = new Intent(this.getActivity(), SettingsActivity.class);
            notificationIntent.putExtra("showFragment", NotificationSettingsFragment.class.getName());
            notificationPreference.setIntent(notificationIntent);
        }
        // The tracking listener returns false, so the intent set above still starts.
        notificationPreference.setOnPreferenceClickListener(new ReminderClickListener(this));

        Preference trainingDayChooserPreference = this.preferenceScreen == null ? null : this.preferenceScreen.findPreference("trainingEntryPoint");
        // This intent starts TrainingDayChooserActivity; DayChooserClickListener only tracks and
        // returns false.
        trainingDayChooserPreference.setIntent(new Intent(this.getActivity(), TrainingDayChooserActivity.class));
        trainingDayChooserPreference.setOnPreferenceClickListener(new DayChooserClickListener(this));

        Preference goProPreference = this.preferenceScreen == null ? null : this.preferenceScreen.findPreference("goPro");
        // Pro users lose the goPro entry entirely; others get an intent to the pro store listing.
        if (!ProjectConfiguration.getInstance().isPro())
        {
            goProPreference.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ProjectConfiguration.getInstance().getProAppMarketUrl())));
        }
        else
        {
            PreferenceScreenHelper.wrap(this.preferenceScreen).removePreference(goProPreference);
        }

        // From here, each key must exist in the inflated XML for its preference to be wired; the
        // lookups are chained directly into the setter calls.
        String loginKey = this.getString(R.string.pref_key_login);
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(loginKey)).setOnPreferenceClickListener(new LoginClickListener(this));
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference("resetTrainingPlan")).setOnPreferenceClickListener(new ResetPlanClickListener(this));
        // The units entry gets a plain UnitsPreferenceChangeListener, which stores its value as an
        // Integer.
        String unitsKey = this.getString(R.string.pref_key_units);
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(unitsKey)).setOnPreferenceChangeListener(new UnitsPreferenceChangeListener());
        String socialNetworkKey = this.getString(R.string.pref_key_social_network_accounts);
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(socialNetworkKey)).setOnPreferenceClickListener(new SocialNetworkClickListener(this));

        String rateUsKey = this.getString(R.string.pref_key_rate_us);
        Preference rateUsPreference = this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(rateUsKey);
        rateUsPreference.setOnPreferenceClickListener(new RateUsClickListener(this));
        // The rating title's string resource id comes from FacConfiguration, replacing any title
        // from the XML.
        rateUsPreference.setTitle(((FacConfiguration) FacConfiguration.getInstance()).getAppMarketRatingTextId());

        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference("feedback")).setOnPreferenceClickListener(new FeedbackClickListener(this));
        String termsKey = this.getString(R.string.pref_key_terms_and_privacy);
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(termsKey)).setOnPreferenceClickListener(new InfoClickListener(this));
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference("about")).setOnPreferenceClickListener(new AboutClickListener(this));
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference("exit")).setOnPreferenceClickListener(new ExitClickListener(this));
        String likeKey = this.getString(R.string.pref_key_like_button);
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(likeKey)).setOnPreferenceClickListener(new FacebookClickListener(this));
        String licenseKey = this.getString(R.string.pref_key_license);
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(licenseKey)).setOnPreferenceClickListener(new LicenseClickListener(this));
        String privacyKey = this.getString(R.string.pref_key_privacy);
        (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(privacyKey)).setOnPreferenceClickListener(new PrivacyClickListener(this));

        String partnersKey = this.getString(R.string.pref_key_partners);
        Preference partnersPreference = this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(partnersKey);

        // As with the reminder entry, partners opens a fragment inside SettingsActivity named by
        // the showFragment extra; the click listener only tracks.
        Intent partnersIntent = new Intent(this.getActivity(), SettingsActivity.class);
        partnersIntent.putExtra("showFragment", PartnerPreferenceFragment.class.getName());
        partnersPreference.setIntent(partnersIntent);
        partnersPreference.setOnPreferenceClickListener(new MyFitnessPalClickListener(this));

        String promoKey = this.getString(R.string.pref_key_promocode);
        Preference promoPreference = this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(promoKey);
        PromotionHelper ph = PromotionHelper.getInstance(this.getActivity());
        // This check uses PromotionHelper, not ProjectConfiguration.isPro as above. Pro users by
        // this check lose the promo entry; others get PromoCodeClickListener, which receives the
        // same preference so it can remove it after a successful code.
        if (ph.isPro())
        {
            PreferenceScreenHelper.wrap(this.preferenceScreen).removePreference(promoPreference);
        }
        else
        {
            promoPreference.setOnPreferenceClickListener(new PromoCodeClickListener(this, ph, promoPreference));
        }
        // Runs last, after voiceLanguageListener exists, so the list gets a non-null change
        // listener.
        this.updateLanguagePreference();
    }

    @Override
    public final void onStart()
    {
        // super runs first; the host must be an AppCompatActivity with an action bar for the title
        // call below.
        super.onStart();

        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(R.string.settings);
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(this.getActivity(), "settings");
    }

    @Override
    public final void onResume()
    {
        // The casts below require the fragment to be hosted by SettingsActivity; any other host
        // throws ClassCastException.
        super.onResume();

        ((SettingsActivity) this.getActivity()).getSupportActionBar().setTitle(R.string.settings);

        // Shows the action bar again if it is hidden when the fragment resumes.
        if (!((SettingsActivity) this.getActivity()).getSupportActionBar().isShowing())
        {
            ((SettingsActivity) this.getActivity()).getSupportActionBar().show();
        }
    }

    /**
     * Change listener for the voice language list. It extends UnitsPreferenceChangeListener to
     * reuse its storing step, called through super only when a language can be applied
     * immediately. Otherwise it returns false, so the list keeps its old value until the download
     * callback or the no button decides.
     */
    final class VoiceLanguageListener extends UnitsPreferenceChangeListener
    {

        /**
         * The new value saved for the super call when the language is applied directly.
         */
        private Object pendingValue;
        /**
         * Info for the most recently chosen language. It is package-visible so
         * LanguageDownloadCallback can capture it when a download starts, and it is overwritten on
         * every change.
         */
        VoiceFeedbackLanguageInfo languageInfo;
        private int languageId;
        ListPreference languagePreference;

        /*
         * (non-Javadoc)
         * @see
         * android.preference.Preference.OnPreferenceChangeListener#onPreferenceChange
         * (android.preference.Preference, java.lang.Object)
         */
        @Override
        @SuppressWarnings("deprecation")
        public final boolean onPreferenceChange(Preference preference, Object newValue)
        {
            // Non-string values are refused without any side effect.
            if (!(newValue instanceof String))
            {
                return false;
            }
            String log = "vfb preference change: " + (String) newValue;
            Logger.getLogger(SettingsFragment.logTag).debug(log);
            this.languagePreference = (ListPreference) preference;
            this.pendingValue = newValue;
            final VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();

            // Entry values are language ids written as strings by updateLanguagePreference, so "3"
            // parses to 3; a non-numeric value would throw NumberFormatException.
            this.languageId = Integer.parseInt((String) newValue);
            this.languageInfo = settings.getLanguageInfo(Integer.valueOf(this.languageId));

            // There are three outcomes. A language that is installed and current is stored and
            // selected at once. With available storage, a download or update is offered. Otherwise
            // a short toast reports that storage is not writable.
            if (this.languageInfo.isLanguageAvailableAndActual())
            {
                // super stores the id string under the list's key; that is not the units key, so
                // no Integer conversion happens.
                super.onPreferenceChange(this.languagePreference, this.pendingValue);
                settings.selectedLanguageId.set(Integer.valueOf(this.languageInfo.getId()));

                this.languagePreference.setSummary(SettingsFragment.this.getLanguageSummary(this.languageInfo));
                return true;
            }
            else if (StorageHelper.isStorageAvailable())
            {
                // Chooses between the update wording and the first-download wording for the
                // dialog.
                int messageId;

                if (languageInfo.isUpdateAvailable())
                {
                    // update available
                    messageId = R.string.settings_update_language_package;
                }
                else
                {
                    messageId = R.string.settings_download_language_package;
                }
                // The yes button starts a download of this language's current version with its
                // gender, system name and a fixed client name. The result goes to a
                // LanguageDownloadCallback holding that version, and the dialog closes right after
                // the start without waiting.
                AlertDialogHelper.DialogStepListener yesListener = new AlertDialogHelper.DialogStepListener()
                {

                    @Override
                    public final void onAction(final AlertDialogHelper dialogHelper)
                    {
                        String language = VoiceLanguageListener.this.languageInfo.language.get();
                        String version = VoiceLanguageListener.this.languageInfo.getCurrentVersionOfLanguage();
                        int isMale = VoiceLanguageListener.this.languageInfo.getGender();
                        String systemName = VoiceLanguageListener.this.languageInfo.getSystemName();
                        VoiceFeedbackDownloadManager downloader = new VoiceFeedbackDownloadManager(VoiceLanguageListener.this.getOuterFragment().getActivity(), new LanguageDownloadCallback(VoiceLanguageListener.this, version));
                        downloader.downloadLanguage(language, version, isMale, "android-pushup", null, systemName);
                        dialogHelper.dialog.dismiss();
                    }
                };
                // The no button reselects the chosen language only if it was downloaded before,
                // for example an outdated version with an update on offer. A never-downloaded
                // language leaves the selection as it was.
                AlertDialogHelper.OnDialogNegativeListener noListener = new AlertDialogHelper.OnDialogNegativeListener()
                {

                    @Override
                    public final void onAction(final AlertDialogHelper dialogHelper)
                    {
                        if (VoiceLanguageListener.this.languageInfo.isAvailable.get())
                        {
                            settings.selectedLanguageId.set(Integer.valueOf(VoiceLanguageListener.this.languageInfo.getId()));
                            VoiceLanguageListener.this.languagePreference.setValue(String.valueOf(SettingsFragment.VoiceLanguageListener.this.languageInfo.getId()));
                            VoiceLanguageListener.this.languagePreference.setSummary(SettingsFragment.this.getLanguageSummary(VoiceLanguageListener.this.languageInfo));
                        }
                        dialogHelper.dialog.dismiss();
                    }
                };
                // Yes/no dialog built from localized strings; it is shown only when created and
                // the activity is not finishing.
                Dialog dialog = DialogFactory.createDialog(SettingsFragment.this.getActivity(), SettingsFragment.this.getString(R.string.initial_voice_download_title), SettingsFragment.this.getString(messageId), SettingsFragment.this.getString(R.string.yes), yesListener, SettingsFragment.this.getString
                        (R
                                .string.no), noListener);
                final Activity activity = this.getOuterFragment().getActivity();
                if (dialog != null && !activity.isFinishing())
                {
                    dialog.show();
                }
            }
            else
            {
                Toast.makeText(SettingsFragment.this.getActivity(), R.string.sd_not_writable, Toast.LENGTH_SHORT).show();
            }
            // Every path except the immediate apply returns false, so the ListPreference value
            // does not change here; it changes later in LanguageDownloadCallback or the no
            // listener.
            return false;
        }

        /**
         * Lets LanguageDownloadCallback and the inner dialog listeners reach the enclosing
         * fragment.
         */
        final SettingsFragment getOuterFragment()
        {
            return SettingsFragment.this;
        }
    }

    /**
     * Default change listener: stores every new value with PreferenceValue.put under the
     * preference's key and accepts the change. For the units key, it first converts the value to
     * an Integer and updates useMetricUnits.
     */
    class UnitsPreferenceChangeListener implements Preference.OnPreferenceChangeListener
    {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            if (preference.getKey().equals(SettingsFragment.this.getString(R.string.pref_key_units)))
            {
                // The units list sends its value as a String; it is stored as the Integer that
                // UserSession.units reads. 1 means metric.
                Integer a = Integer.valueOf(String.valueOf(newValue));
                // Replacing newValue makes the Integer, not the string, the value stored below.
                // For example, "1" is stored as 1 and sets useMetricUnits to true; a non-numeric
                // string throws NumberFormatException.
                newValue = a;
                boolean mm = a == 1;

                if (mm != SettingsFragment.this.useMetricUnits)
                {
                    SettingsFragment.this.useMetricUnits = mm;
                }
            }

            // Runs for every key, including the units key after conversion and the voice language
            // key through VoiceLanguageListener's super call.
            PreferenceValue.put(preference.getKey(), newValue);

            // Accepting the change lets the preference also persist and show its own new value.
            return true;
        }

    }

    /**
     * Builds the long language name followed by the gender in parentheses, and appends the
     * update-available text in parentheses when an update exists. Gender 2 maps to the male
     * string; every other value maps to female. For example, a gender-2 language with an update
     * gives "Name (male) (update available)".
     */
    final String getLanguageSummary(VoiceFeedbackLanguageInfo info)
    {
        String male = SettingsFragment.this.getString(R.string.settings_male);
        String female = SettingsFragment.this.getString(R.string.settings_female);
        String gender = info.getGender() == 2 ? male : female;
        String languageName = info.getLanguageLongFormat(this.getActivity()) + " (" + gender + ")";

        if (info.isUpdateAvailable())
        {
            languageName += String.format(" (%s)", SettingsFragment.this.getString(R.string.update_available));
        }
        return languageName;
    }

    /**
     * Fills the voice language list from VoiceFeedbackSettings, in the settings' order. Each entry
     * is the long name plus gender, and each value is the id as a string. Changes go to
     * voiceLanguageListener and clicks are tracked. A stored selection, if any, sets the current
     * value and summary.
     */
    @SuppressWarnings("deprecation")
    private void updateLanguagePreference()
    {
        String languageKey = this.getString(R.string.pref_key_vfb_selected_language);
        ListPreference languagePreference = (ListPreference) (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(languageKey));

        VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
        List<VoiceFeedbackLanguageInfo> languageInfos = settings.getLanguageInfos();

        // Parallel arrays: the same index i pairs a display name with its id value.
        CharSequence[] entryValues = new CharSequence[languageInfos.size()];
        CharSequence[] entries = new CharSequence[languageInfos.size()];
        String male = SettingsFragment.this.getString(R.string.settings_male);
        String female = SettingsFragment.this.getString(R.string.settings_female);

        for (int i = 0; i < languageInfos.size(); i++)
        {
            VoiceFeedbackLanguageInfo languageInfo = languageInfos.get(i);
            String gender = languageInfo.getGender() == 2 ? male : female;
            entries[i] = languageInfo.getLanguageLongFormat(this.getActivity()) + " (" + gender + ")";
            entryValues[i] = String.valueOf(languageInfo.getId());
        }

        languagePreference.setEntryValues(entryValues);
        languagePreference.setEntries(entries);

        // With an empty list no default is set, and entries and values are empty arrays.
        if (languageInfos.size() > 0)
        {
            languagePreference.setDefaultValue(languageInfos.get(0).getId());
        }

        languagePreference.setOnPreferenceChangeListener(this.voiceLanguageListener);
        languagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {

            @Override
            public final boolean onPreferenceClick(Preference preference)
            {
                ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().track(SettingsFragment.this.getActivity(), "settings_voicefeedback");
                return false;
            }
        });

        // selectedLanguageInfo may be null when no language is chosen; then the value and summary
        // stay as the XML left them.
        VoiceFeedbackLanguageInfo selectedLanguageInfo = settings.selectedLanguageInfo.get();
        if (selectedLanguageInfo != null)
        {
            languagePreference.setValue(String.valueOf(selectedLanguageInfo.getId()));
            languagePreference.setSummary(this.getLanguageSummary(selectedLanguageInfo));
        }
    }

    /** On change listener for the voice language. */
    private VoiceLanguageListener voiceLanguageListener;

    /**
     * Switches the login entry between two states from UserSession. Logged-in users see the logout
     * title, a summary with first and last name, and the entry placed right after about.
     * Logged-out users see the login title, an empty summary, and order -1, which sorts the entry
     * before any preference with a non-negative order.
     */
    final void updateLoginPreference()
    {
        UserSession userSession = UserSession.getInstance();
        if (userSession.isLoggedIn())
        {
            String loginKey = this.getString(R.string.pref_key_login);
            (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(loginKey)).setTitle(R.string.logout);
            StringBuilder summary = new StringBuilder();
            summary.append(userSession.firstName.get()).append(" ").append(userSession.lastName.get());
            summary.append(" (");
            // A loginType equal to 2 shows the facebook string in the parentheses; any other type
            // shows the email.
            if (userSession.loginType.get().equals(2))
            {
                summary.append(this.getString(R.string.facebook));
            }
            else
            {
                summary.append(userSession.email.get());
            }
            summary.append(")");
            String summaryLoginKey = this.getString(R.string.pref_key_login);
            (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(summaryLoginKey)).setSummary(summary);
            String aboutKey = this.getString(R.string.pref_key_about);
            Preference aboutPref = this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(aboutKey);
            // Worked example: if about has order 5, login gets 6 and sits directly after it.
            // Without an about entry, the order becomes Integer.MAX_VALUE, placing login at the
            // end.
            int order = aboutPref != null ? aboutPref.getOrder() + 1 : Integer.MAX_VALUE;
            String orderLoginKey = this.getString(R.string.pref_key_login);
            (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(orderLoginKey)).setOrder(order);
        }
        else
        {
            String loginKey = this.getString(R.string.pref_key_login);
            (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(loginKey)).setTitle(R.string.login);
            String summaryLoginKey = this.getString(R.string.pref_key_login);
            (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(summaryLoginKey)).setSummary("");
            String orderLoginKey = this.getString(R.string.pref_key_login);
            (this.preferenceScreen == null ? null : this.preferenceScreen.findPreference(orderLoginKey)).setOrder(-1);
        }
    }
}
