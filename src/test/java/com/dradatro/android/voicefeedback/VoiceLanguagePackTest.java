/*
 * Exercises voice-feedback language packs under Robolectric: the seeded language records, the
 * download offered when a missing language is chosen, the error dialogs for no network, removed
 * storage and a missing pack, and the update and erase helpers in VoiceUtils. A class-wide
 * StandInServer serves the packs. await lets background downloads finish while draining the main
 * looper, so dialogs posted there appear.
 */
package com.dradatro.android.voicefeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.contentProvider.FitnessAppContentProvider;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.preference.VoiceFeedbackLanguagePreferenceChangeListener;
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

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.login.LoginScreenTest;
import app.login.StageChooseActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceLanguagePackTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();
    private Activity activity;
    private VoiceFeedbackContentProviderManager records;

    @Before
    public void startAppAndPackServer() throws Exception {
        Robolectric.buildContentProvider(FitnessAppContentProvider.class).create("com.dradatro.android.situp.lite.contentProvider.SQLite");
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The stage chooser is started with the intent that LoginScreenTest.remindMeLater builds
        // from the started app. It then serves as the context for the records manager and for the
        // dialogs.
        activity = Robolectric.buildActivity(StageChooseActivity.class, LoginScreenTest.remindMeLater(start)).setup().get();
        records = VoiceFeedbackContentProviderManager.getInstance(activity);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Packs are fetched from the server's /voices/ path; one test repoints this property, so
        // it is cleared after each test.
        System.setProperty("vfb.download.url", server.get().getBaseUrl() + "/voices/");
    }

    @After
    public void clearPackAddress() {
        System.clearProperty("vfb.download.url");
    }

    @Test
    public void languageRecordsAreSeededReadAndUpdated() {
        List<VoiceFeedbackLanguageInfo> languages = records.getLanguageInfos();
        // Five languages are present before any test writes, with English selected and German
        // neither built in nor flagged for update.
        assertEquals(5, languages.size());
        VoiceFeedbackLanguageInfo german = records.getLanguageInfo("de");
        assertEquals("Vanessa", german.getNameOfSpeaker());
        assertFalse(german.isBuiltIn.get());
        assertFalse(german.isUpdateAvailable());
        assertEquals("en", VoiceFeedbackSettings.get().selectedLanguageInfo.get().language.get());

        // Marking German available at version "1" and saving it makes the stored record, read back
        // by id, count as available and current.
        german.isAvailable.set(true);
        german.version.set("1");
        records.updateVoiceFeedbackLanguage(german);
        assertTrue(records.getLanguageInfo(german.getId()).isLanguageAvailableAndActual());

        VoiceFeedbackLanguageInfo japanese = new VoiceFeedbackLanguageInfo("ja", "1", "ja1");
        japanese.setId(99);
        japanese.setNameOfSpeaker("Unknown");
        // Id 99 matches no stored record, so saving it adds a sixth language rather than changing
        // an existing one.
        records.updateVoiceFeedbackLanguage(japanese);
        assertEquals(6, records.getLanguageInfos().size());
    }

    @Test
    public void choosingAMissingLanguageDownloadsUnpacksAndSelectsIt() {
        VoiceFeedbackLanguageInfo german = records.getLanguageInfo("de");
        ListPreference preference = choose(german);

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the offer starts the download in the background; await polls until the
        // selected language id has been set.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> VoiceFeedbackSettings.get().selectedLanguageId.get() != null);

        assertEquals(Integer.valueOf(german.getId()), VoiceFeedbackSettings.get().selectedLanguageId.get());
        assertEquals(String.valueOf(german.getId()), preference.getValue());
        assertTrue(records.getLanguageInfo(german.getId()).isLanguageAvailableAndActual());
        // The pack is unpacked into audio/de1 under the app's files folder, and the archive file
        // checked on the next line is gone afterwards.
        assertTrue(new File(activity.getFilesDir(), "audio/de1/getReady.mp3").isFile());
        assertFalse(new File(activity.getFilesDir(), "audio/de11.zip").exists());
    }

    @Test
    public void noNetworkNoStorageAndAMissingPackShowTheirErrors() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The current network is kept so it can be restored later; with no active network the
        // download ends in the network error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.network_error), errorShownForDownloadOf(records.getLanguageInfo("de")));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(activity.getString(R.string.vfb__sd_not_writable), errorShownForDownloadOf(records.getLanguageInfo("de")));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With network and storage both fine, the pack path now points where the test expects the
        // download to fail, so the download error appears and no language gets selected.
        System.setProperty("vfb.download.url", server.get().getBaseUrl() + "/missing/");
        assertEquals(activity.getString(R.string.vfb__error_voice_download), errorShownForDownloadOf(records.getLanguageInfo("fr")));
        assertEquals(null, VoiceFeedbackSettings.get().selectedLanguageId.get());
    }

    @Test
    public void outdatedPacksAreUpdatedAndALanguageCanBeErased() throws IOException {
        // German downloaded at an older version.
        File oldFiles = new File(activity.getFilesDir(), "audio/de1");
        assertTrue(oldFiles.mkdirs() && new File(oldFiles, "old.mp3").createNewFile());
        VoiceFeedbackLanguageInfo downloaded = records.getLanguageInfo("de");
        downloaded.isAvailable.set(true);
        // Only the available flag is set before saving; the version is written back as it was
        // read.
        records.updateVoiceFeedbackLanguage(downloaded);

        // The update runs in the background; await waits for the new file and for the stored
        // German version to become "1".
        VoiceUtils.updateVoiceFeedback(activity, "android-pushup");
        await(() -> new File(oldFiles, "getReady.mp3").isFile() && records.getLanguageInfo("de").version.get().equals("1"));

        // The old file is gone, so the update replaces the folder's contents rather than adding to
        // them; English also ends at version "1".
        assertFalse(new File(oldFiles, "old.mp3").exists());
        assertEquals("1", records.getLanguageInfo("en").version.get());
        VoiceFeedbackLanguageInfo german = records.getLanguageInfo("de");
        assertTrue(VoiceUtils.checkIfLanguageIsAvailable(activity, german));

        VoiceUtils.eraseVoiceCoachFiles(activity, german);
        assertFalse(oldFiles.exists());
        assertFalse(VoiceUtils.checkIfLanguageIsAvailable(activity, german));
    }

    private ListPreference choose(VoiceFeedbackLanguageInfo language) {
        ListPreference preference = new ListPreference(activity);
        VoiceFeedbackLanguagePreferenceChangeListener listener = new VoiceFeedbackLanguagePreferenceChangeListener(activity, "android-pushup");
        // The listener for "android-pushup" returns false, so the value is not taken over at once.
        // Its offer dialog becomes the latest dialog, and the preference's value is set only when
        // the download completes.
        assertFalse(listener.onPreferenceChange(preference, String.valueOf(language.getId())));
        return preference;
    }

    private String errorShownForDownloadOf(VoiceFeedbackLanguageInfo language) {
        choose(language);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda hand back the dialog it found, since a lambda cannot
        // assign a local variable.
        Dialog[] shown = new Dialog[1];
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The error dialog is picked out as the showing one that has a message view and is
            // neither the offer AlertDialog nor a ProgressDialog.
            if (latest != null && latest.isShowing() && latest.findViewById(android.R.id.message) != null
                    && !(latest instanceof AlertDialog) && !(latest instanceof ProgressDialog)) {
                shown[0] = latest;
            }
            return shown[0] != null;
        });
        TextView message = shown[0].findViewById(android.R.id.message);
        String text = message.getText().toString();
        // Dismissing it means the next call in the same test, which also requires a showing
        // dialog, cannot pick up this stale error.
        shown[0].dismiss();
        return text;
    }

    /**
     * Lets background work and the main looper run until the condition holds (or 5 s).
     */
    public static void await(BooleanSupplier condition) {
        // The condition is checked before each pause, so one that already holds returns at once;
        // there are at most 250 rounds of 20 ms.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Idling the main looper runs work that background threads posted there, such as
            // showing dialogs.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
