/*
 * Checks the settings screen as a new user reaches it. The @Before method swaps the app's
 * analytics tracker for a proxy that records screen names, then walks app start, stage choice and
 * main screen, and opens settings. find and click look entries up by preference key in the
 * settings list adapter. The pro ability lives in memory across tests, so startAppToMainScreen
 * always resets it to non-pro first. A test that needs pro sets it and opens a second settings
 * screen. Tests then check each entry's title, intent, dialog or started activity, and what
 * reached the tracker.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.situp.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen as a new user reaches it: app start, stage chosen, main screen, settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /** Screen names the app's tracker received. */
    static final List<String> tracked = new ArrayList<>();

    private MainActivity main;
    private SettingsActivity settings;

    @Before
    public void startAppAndOpenSettings() {
        // The list is static and outlives each test, so it is cleared before every one.
        tracked.clear();
        // A new holder for each test means no tracker from an earlier test remains.
        AnalyticsHolder.instance = new AnalyticsHolder();
        // The dynamic proxy implements every method of AnalyticsTracker by returning null and
        // records only trackScreenView.
        AnalyticsHolder.instance.tracker = (AnalyticsTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsTracker.class}, (proxy, method, args) -> {
                    if (method.getName().equals("trackScreenView")) {
                        // The screen name is the second argument of trackScreenView.
                        tracked.add((String) args[1]);
                    }
                    return null;
                });
        this.main = startAppToMainScreen();
        this.settings = openSettings(this.main);
    }

    /** Grants or takes the "pro" ability (it is kept in memory across tests). */
    static void setPro(boolean pro) {
        java.util.HashMap<String, Boolean> abilities = new java.util.HashMap<>();
        abilities.put("pro", pro);
        // The map holds only the pro entry, so merging changes no other ability.
        Abilities.getInstance().mergeAbilities(abilities);
    }

    static MainActivity startAppToMainScreen() {
        // Every start begins as non-pro, because a pro ability set by an earlier test would
        // otherwise carry over.
        setPro(false);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // LoginScreenTest.remindMeLater answers the start screen and returns the intent it starts,
        // which opens the stage chooser.
        Intent chooserIntent = LoginScreenTest.remindMeLater(start);
        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup().get();
        ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
        // Clicking position 0 chooses the first stage, and the chooser then starts the main screen
        // with the intent read next.
        stages.performItemClick(stages.getAdapter().getView(0, null, stages), 0, 0);
        Intent mainIntent = shadowOf(chooser).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
    }

    static SettingsActivity openSettings(Activity from) {
        // Settings is opened with an explicit intent from the given activity instead of through a
        // menu.
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(from, SettingsActivity.class)).setup().get();
    }

    /** The preference with this key as the settings list shows it, or null. */
    static Preference find(Activity settings, String key) {
        // Searching the list adapter finds only entries the screen actually shows, so an entry
        // left out (goPro for a pro user) gives null.
        ListAdapter adapter = ((ListView) settings.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return (Preference) item;
            }
        }
        return null;
    }

    /** Taps the entry with this key in the settings list. */
    static void click(Activity settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The click is performed by position with a null view, and the position also
                // serves as the item id.
                list.performItemClick(null, i, i);
                // Idling the main looper makes dialogs and started activities from the click
                // present before the caller checks them.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An unknown key fails the test at once instead of passing as a click that did nothing.
        throw new AssertionError("no entry " + key);
    }

    @Test
    public void settingsShowEveryEntryWithProEntriesForANonProUser() {
        assertEquals("Settings", this.settings.getSupportActionBar().getTitle().toString());
        // These are the entries a non-pro user must see. notification is checked apart, because
        // its title and intent depend on pro.
        for (String key : new String[]{"login", "trainingEntryPoint", "vfb_selected_language", "resetTrainingPlan", "goPro", "promocode",
                "partners", "social_network_accounts", "privacy", "rate_us", "like_button", "feedback", "terms_and_privacy", "license",
                "about", "exit"}) {
            assertNotNull(key, find(this.settings, key));
        }
        Preference reminder = find(this.settings, "notification");
        // For a non-pro user the reminder entry carries the [PRO] suffix, and its intent opens the
        // pro app's store page instead of the reminder screen.
        assertTrue(reminder.getTitle().toString().endsWith(" [PRO]"));
        assertEquals("market://details?id=com.dradatro.android.pushup.pro", reminder.getIntent().getDataString());
        assertEquals("Log in", find(this.settings, "login").getTitle().toString());
        // Opening settings alone must have reported the settings screen to the tracker.
        assertTrue(tracked.contains("settings"));
    }

    @Test
    public void proUserGetsTheReminderScreenAndNoGoProEntry() {
        setPro(true);
        // The pro ability is read when a settings screen is built, so a new activity is opened
        // after the change.
        SettingsActivity proSettings = openSettings(this.main);
        assertNull(find(proSettings, "goPro"));
        Preference reminder = find(proSettings, "notification");
        assertFalse(reminder.getTitle().toString().endsWith(" [PRO]"));
        // For a pro user the intent names the reminder fragment in its showFragment extra.
        assertEquals(NotificationSettingsFragment.class.getName(), reminder.getIntent().getStringExtra("showFragment"));
    }

    @Test
    public void aboutShowsAppNameVersionAndText() {
        click(this.settings, "about");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("About", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        // The message starts with the app name and the version name that AppVersion reports.
        assertTrue(message, message.startsWith("Push-Ups " + AppVersion.getInstance(this.settings).versionName));
        assertTrue(message.contains(this.settings.getString(R.string.about_idea)));
        // The dialog closes only after the click has been followed by running the looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackOpensAnEmailChooserWithAppVersionAndDevice() {
        click(this.settings, "feedback");
        Intent chooser = shadowOf(this.settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the e-mail intent in its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@company.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback on Push-Ups " + AppVersion.getInstance(this.settings).versionName, email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body must name the device as DisplayUtils reports it.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Device: " + DisplayUtils.getDeviceName()));
    }

    @Test
    public void linksScreensLicencesAndExit() {
        click(this.settings, "like_button");
        // Each click starts one activity, and getNextStartedActivity takes them in order, so each
        // check reads the activity its click just started.
        assertEquals("https://www.facebook.com/examplefitness", shadowOf(this.settings).getNextStartedActivity().getDataString());

        click(this.settings, "rate_us");
        assertEquals("market://details?id=com.dradatro.android.pushup.lite", shadowOf(this.settings).getNextStartedActivity().getDataString());

        click(this.settings, "privacy");
        Intent privacy = shadowOf(this.settings).getNextStartedActivity();
        assertEquals(PrivacySettingsActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy screen is built from the started intent to check its content.
        Activity privacyScreen = Robolectric.buildActivity(PrivacySettingsActivity.class, privacy).setup().get();
        assertNotNull(privacyScreen.getWindow().getDecorView().findViewWithTag("privacy_photos"));

        click(this.settings, "license");
        // The licence entry shows a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(this.settings, "terms_and_privacy");
        Intent terms = shadowOf(this.settings).getNextStartedActivity();
        // Opened from settings, the terms need no acceptance. The default of true makes a missing
        // extra fail.
        assertFalse(terms.getBooleanExtra("extra_accept_required", true));
        Activity termsScreen = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup().get();
        // The web view is the first child of the content view.
        WebView web = (WebView) ((android.view.ViewGroup) termsScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The English terms page is loaded from the app's assets.
        assertEquals("file:///android_asset/terms/terms_en.html", shadowOf(web).getLastLoadedUrl());

        click(this.settings, "exit");
        assertTrue(this.settings.isFinishing());
        // Exit finishes the main screen as well as settings.
        assertTrue(this.main.isFinishing());
    }

    @Test
    public void resetPlanRestartsAtDayOneAndKeepsSessionsAsRecords() {
        TrainingDatabase database = TrainingDatabase.getInstance(this.settings);
        // Moving the active plan to day 3 gives the reset something to undo.
        database.activateDay(database.getActivePlanId(), database.getActiveStageId(), 3);
        Session session = new Session();
        session.setStageDayId(database.getActiveStageDay().getId());
        session.setType(TrainingEnums.SessionType.TRAINING);
        session.setPushupsSum(42);
        session.setStartTime(System.currentTimeMillis() - 600000L);
        session.setEndTime(System.currentTimeMillis());
        // The session is tied to the active day 3, and addSession returns its local id for the
        // lookup after the reset.
        long sessionId = database.addSession(session);

        click(this.settings, "resetTrainingPlan");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset training plan", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the reset, day 1 of stage 1 is active.
        assertEquals(1, database.getActiveStageDay().getDayNr());
        assertEquals(1, database.getActiveStageId());
        Session kept = database.getSession(sessionId);
        // The session survives as a record with the same sum of 42, and its stage day id is set to
        // 0.
        assertEquals(TrainingEnums.SessionType.RECORD, kept.getType());
        assertEquals(42, kept.getPushupsSum());
        assertEquals(0, kept.getStageDayId());
    }

    @Test
    public void settingsClicksReachTheTracker() {
        click(this.settings, "trainingEntryPoint");
        // The day chooser entry starts TrainingDayChooserActivity.
        assertEquals(TrainingDayChooserActivity.class.getName(), shadowOf(this.settings).getNextStartedActivity().getComponent().getClassName());
        click(this.settings, "notification");
        click(this.settings, "partners");
        click(this.settings, "social_network_accounts");
        // Each entry must reach the tracker under its own screen name. The message shows what did
        // arrive if one is missing.
        assertTrue(tracked.toString(), tracked.containsAll(java.util.Arrays.asList(
                "settings_day_chooser", "settings_reminder", "settings_myfitnesspal", "settings_social_sharing")));
    }
}
