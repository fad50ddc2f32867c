package app.login;

import static com.dradatro.android.voicefeedback.VoiceLanguagePackTest.await;
import static com.dradatro.android.voicefeedback.VoiceLanguagePackTest.zip;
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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Choosing the voice language on the settings screen, reached from the main screen's toolbar;
 * packs are served from a loopback server (only German is on it).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceLanguageSettingsTest {
    private HttpServer server;
    private SettingsActivity settings;
    private VoiceFeedbackContentProviderManager records;

    @Before
    public void openSettingsFromTheMainScreen() throws Exception {
        Robolectric.buildContentProvider(FitnessAppContentProvider.class).create("com.dradatro.android.situp.lite.contentProvider.SQLite");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/voices/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith("/de1/de11.zip") ? zip("getReady.mp3", "12.mp3") : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        this.server.start();
        System.setProperty("vfb.download.url", "http://127.0.0.1:" + this.server.getAddress().getPort() + "/voices/");

        MainActivity main = HomeScreenTest.startAsNewUser();
        this.records = VoiceFeedbackContentProviderManager.getInstance(main);
        Toolbar toolbar = main.findViewById(R.id.activity_material_drawer_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_main_settings, 0));
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        this.settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
    }

    @After
    public void stopPackServer() {
        System.clearProperty("vfb.download.url");
        this.server.stop(0);
    }

    @Test
    public void missingPackIsDownloadedAndSelectedAnInstalledOneAtOnce() {
        VoiceFeedbackLanguageInfo german = this.records.getLanguageInfo("de");
        choose(german);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The seeded German record is an installed pack at version 0, so the offer is an update.
        assertEquals(this.settings.getString(R.string.settings_update_language_package), shadowOf((AlertDialog) offer).getMessage().toString());
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Integer.valueOf(german.getId()).equals(VoiceFeedbackSettings.get().selectedLanguageId.get()));

        assertTrue(this.records.getLanguageInfo(german.getId()).isLanguageAvailableAndActual());
        assertTrue(new File(this.settings.getFilesDir(), "audio/de1/getReady.mp3").isFile());
        assertEquals(String.valueOf(german.getId()), languagePreference().getValue());

        // The built-in English pack is outdated too: declining its update keeps it and selects it.
        VoiceFeedbackLanguageInfo english = this.records.getLanguageInfo("en");
        choose(english);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(english.getId()), VoiceFeedbackSettings.get().selectedLanguageId.get());

        // German is now installed and current: chosen at once, without a question.
        choose(german);
        assertEquals(Integer.valueOf(german.getId()), VoiceFeedbackSettings.get().selectedLanguageId.get());
        assertTrue(languagePreference().getSummary().toString().startsWith(german.getLanguageLongFormat(this.settings)));
        // The latest dialog is the closed language list: no offer came up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkAndAPackMissingOnTheServerShowTheirErrors() {
        ConnectivityManager connectivity = (ConnectivityManager) this.settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(this.settings.getString(R.string.network_error), errorShownForDownloadOf(this.records.getLanguageInfo("de")));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals(this.settings.getString(R.string.error_voice_download), errorShownForDownloadOf(this.records.getLanguageInfo("fr")));
        assertNull(VoiceFeedbackSettings.get().selectedLanguageId.get());
    }

    private ListPreference languagePreference() {
        return (ListPreference) SettingsScreenTest.find(this.settings, "vfb_selected_language");
    }

    /** Opens the language list on the settings screen and taps the language's entry. */
    private void choose(VoiceFeedbackLanguageInfo language) {
        SettingsScreenTest.click(this.settings, "vfb_selected_language");
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        int index = languagePreference().findIndexOfValue(String.valueOf(language.getId()));
        ListView entries = list.getListView();
        entries.performItemClick(entries.getAdapter().getView(index, null, entries), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accepts the download offer and returns the message of the error dialog that follows. */
    private String errorShownForDownloadOf(VoiceFeedbackLanguageInfo language) {
        choose(language);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != offer && latest instanceof AlertDialog && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(this.settings.getString(R.string.error_voice_download_title), shadowOf(error).getTitle().toString());
        String message = ((TextView) error.findViewById(android.R.id.message)).getText().toString();
        error.dismiss();
        return message;
    }
}
