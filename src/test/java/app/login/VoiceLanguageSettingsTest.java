/*
 * Robolectric tests of choosing the voice-feedback language through the "vfb_selected_language"
 * list preference on SettingsActivity. Before each test, the content provider is created, external
 * storage is reported as mounted and the vfb.download.url system property is pointed at the
 * class's server; the settings screen is then opened from the main screen's toolbar. choose opens
 * the language list and taps an entry, and the outcome is read from
 * VoiceFeedbackSettings.selectedLanguageId and from the records of
 * VoiceFeedbackContentProviderManager. Downloads run in the background and are either awaited by
 * polling or held back by overriding the AsyncTask executor, so a test decides when they run.
 * clearPackAddress removes the property after each test.
 */
package app.login;

import static com.dradatro.android.voicefeedback.VoiceLanguagePackTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.contentProvider.FitnessAppContentProvider;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;
import com.dradatro.standin.StandInServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the voice language on the settings screen, reached from the main screen's toolbar;
 * packs come from the stand-in server, as the start command sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceLanguageSettingsTest {
    /**
     * One server serves the whole class; its base URL is where the packs are fetched from.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();
    private SettingsActivity settings;
    private VoiceFeedbackContentProviderManager records;

    @Before
    public void openSettingsFromTheMainScreen() throws Exception {
        // Created under the app's provider authority, so the language records can be queried
        // through it.
        Robolectric.buildContentProvider(FitnessAppContentProvider.class).create("com.dradatro.android.situp.lite.contentProvider.SQLite");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Packs are fetched from the server's /voices/ path; one test switches to /missing/, where
        // no pack is found.
        System.setProperty("vfb.download.url", server.get().getBaseUrl() + "/voices/");

        MainActivity main = HomeScreenTest.startAsNewUser();
        this.records = VoiceFeedbackContentProviderManager.getInstance(main);
        Toolbar toolbar = main.findViewById(R.id.activity_material_drawer_toolbar);
        // performIdentifierAction returns true only if the settings menu item was handled, which
        // starts the settings screen.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_main_settings, 0));
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        this.settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
    }

    @After
    public void clearPackAddress() {
        System.clearProperty("vfb.download.url");
    }

    @Test
    public void freshInstallHasEnglishReadyAndDownloadsAnotherLanguageFromTheServer() {
        // The built-in English pack is ready: no update is named and it is chosen at once.
        assertFalse(languagePreference().getSummary().toString().contains(this.settings.getString(R.string.update_available)));
        // Language records are looked up by language code here, and later by id.
        VoiceFeedbackLanguageInfo english = this.records.getLanguageInfo("en");
        choose(english);
        assertEquals(Integer.valueOf(english.getId()), VoiceFeedbackSettings.get().selectedLanguageId.get());
        // The latest dialog is the closed list, so no download offer came up for English.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // German was never downloaded: offered as a first download; declining keeps English.
        VoiceFeedbackLanguageInfo german = this.records.getLanguageInfo("de");
        choose(german);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message identifies the dialog as the offer to download a pack.
        assertEquals(this.settings.getString(R.string.settings_download_language_package), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the negative button posted before the selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(english.getId()), VoiceFeedbackSettings.get().selectedLanguageId.get());

        // Accepting downloads the pack from the stand-in server, unpacks and selects it.
        choose(german);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Download and unpacking run in the background, so this polls until German is selected.
        await(() -> Integer.valueOf(german.getId()).equals(VoiceFeedbackSettings.get().selectedLanguageId.get()));
        assertTrue(this.records.getLanguageInfo(german.getId()).isLanguageAvailableAndActual());
        // The pack is unpacked into the app's files directory under audio/de1.
        assertTrue(new File(this.settings.getFilesDir(), "audio/de1/getReady.mp3").isFile());
        assertTrue(new File(this.settings.getFilesDir(), "audio/de1/eine.mp3").isFile());
        assertEquals(String.valueOf(german.getId()), languagePreference().getValue());

        // German is now installed and current: chosen at once, without a question.
        choose(english);
        // English is chosen first, so that choosing German is a real change of language.
        choose(german);
        assertEquals(Integer.valueOf(german.getId()), VoiceFeedbackSettings.get().selectedLanguageId.get());
        assertTrue(languagePreference().getSummary().toString().startsWith(german.getLanguageLongFormat(this.settings)));
        // The latest dialog is the closed language list: no offer came up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkAndAPackMissingOnTheServerShowTheirErrors() {
        ConnectivityManager connectivity = (ConnectivityManager) this.settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(this.settings.getString(R.string.network_error), errorShownForDownloadOf(this.records.getLanguageInfo("de")));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        System.setProperty("vfb.download.url", server.get().getBaseUrl() + "/missing/");
        assertEquals(this.settings.getString(R.string.error_voice_download), errorShownForDownloadOf(this.records.getLanguageInfo("fr")));
        // Neither failed download selected a language, and none was chosen before, so the
        // selection stays null.
        assertNull(VoiceFeedbackSettings.get().selectedLanguageId.get());
    }

    @Test
    public void leavingTheScreenDuringADownloadLetsALaterDownloadRun() {
        // The download runs only after the user has left the settings screen.
        List<Runnable> downloads = new ArrayList<>();
        // Background tasks are collected in the list instead of run, until the test runs them by
        // hand.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        VoiceFeedbackLanguageInfo german = this.records.getLanguageInfo("de");
        choose(german);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is finished before the queued download runs, so the download completes after
        // the user has left.
        this.settings.finish();
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Restores normal background execution for the second attempt.
        ShadowPausedAsyncTask.reset();

        // Back on the settings screen, the same choice downloads and selects the pack.
        this.settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(german);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Integer.valueOf(german.getId()).equals(VoiceFeedbackSettings.get().selectedLanguageId.get()));
    }

    @Test
    public void aSecondChoiceDuringADownloadLeavesTheDownloadedLanguageSelected() {
        // The German download waits while the user also chooses French.
        List<Runnable> downloads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        VoiceFeedbackLanguageInfo german = this.records.getLanguageInfo("de");
        VoiceFeedbackLanguageInfo french = this.records.getLanguageInfo("fr");
        choose(german);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // French is accepted while the German download is still queued; both run only afterwards.
        choose(french);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.forEach(Runnable::run);
        ShadowPausedAsyncTask.reset();

        await(() -> Integer.valueOf(german.getId()).equals(VoiceFeedbackSettings.get().selectedLanguageId.get()));
        assertTrue(this.records.getLanguageInfo(german.getId()).isLanguageAvailableAndActual());
        // In the end only German is installed and selected; French stays unavailable.
        assertFalse(this.records.getLanguageInfo(french.getId()).isAvailable.get());
    }

    private ListPreference languagePreference() {
        // Finds the preference on the screen by its key, through the settings screen tests'
        // helper.
        return (ListPreference) SettingsScreenTest.find(this.settings, "vfb_selected_language");
    }

    /** Opens the language list on the settings screen and taps the language's entry. */
    private void choose(VoiceFeedbackLanguageInfo language) {
        SettingsScreenTest.click(this.settings, "vfb_selected_language");
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The preference's values hold language ids as text; their index is the row to tap in the
        // list dialog.
        int index = languagePreference().findIndexOfValue(String.valueOf(language.getId()));
        ListView entries = list.getListView();
        // getView builds the row at that index, and performItemClick fires the list's listener
        // with that position.
        entries.performItemClick(entries.getAdapter().getView(index, null, entries), index, index);
        // Runs the work the tap posted, such as closing the list or showing the offer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accepts the download offer and returns the message of the error dialog that follows. */
    private String errorShownForDownloadOf(VoiceFeedbackLanguageInfo language) {
        choose(language);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a new alert that is showing and is neither the offer nor the download's
        // progress dialog, which is itself an AlertDialog.
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != offer && latest instanceof AlertDialog && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(this.settings.getString(R.string.error_voice_download_title), shadowOf(error).getTitle().toString());
        String message = ((TextView) error.findViewById(android.R.id.message)).getText().toString();
        // The error dialog is closed, so it no longer stays open when the next download attempt
        // shows its own dialogs.
        error.dismiss();
        return message;
    }
}
