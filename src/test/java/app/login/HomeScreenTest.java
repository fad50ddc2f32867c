/*
 * Exercises the home screen of a new user through the real start chain. startAsNewUser builds
 * StartActivity, follows the reminder-later path to StageChooseActivity, picks the first stage and
 * builds MainActivity from the intent the chooser started. Robolectric never launches a started
 * activity on its own, so each step takes the next intent from the shadow and builds the activity
 * itself. Tests then idle the main looper and read the home screen's text views. Several rebuild
 * MainActivity after changing the training database, AppSessionState or the training preferences,
 * to see how the screen reacts.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.voicefeedback.VoiceLanguagePackTest;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;
import com.dradatro.standin.StandInServerRule;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen as a new user reaches it: launcher, stage chooser (first stage), main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** Launcher, stage chooser (choosing the first stage), then the main screen with its home. */
    static MainActivity startAsNewUser() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // remindMeLater, from LoginScreenTest, gives the intent the launcher leads to, and the
        // stage chooser is built from it.
        Intent chooserIntent = LoginScreenTest.remindMeLater(start);
        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup().get();
        ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
        // Position 0 is the first stage; clicking with the adapter's own view runs the list's
        // item-click listener as a tap would.
        stages.performItemClick(stages.getAdapter().getView(0, null, stages), 0, 0);
        Intent mainIntent = shadowOf(chooser).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // Idling once lets work posted by the main screen during setup run before the caller reads
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheFirstDayOfTheChosenStage() {
        MainActivity main = startAsNewUser();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.activity_material_drawer_fragment);
        assertTrue(home instanceof MainFragment);
        assertEquals("0", text(main, R.id.main_txt_record));
        assertEquals("0", text(main, R.id.main_txt_training_day));
        assertEquals("8", text(main, R.id.main_txt_training_day_amount));
        // The first day's sets 3, 4, 3, 3 and 4 add up to the 17 checked next.
        assertEquals("3 - 4 - 3 - 3 - 4", text(main, R.id.main_txt_next_training_sets));
        assertEquals("17", text(main, R.id.main_txt_next_training_total_push_ups));
        assertEquals(DateFormatUtils.formatDate(main, Calendar.getInstance().getTime()), text(main, R.id.main_txt_next_training_date));
        assertEquals("0", text(main, R.id.main_txt_pushups_done));
        // 394 is the stage's whole total, all still to go because nothing is done yet.
        assertEquals("394", text(main, R.id.main_txt_pushups_to_go));
        assertEquals("Push-ups done", text(main, R.id.fragment_main_replace_1));
        // No training has ended yet: the next-training panel stays, no message panel comes up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_rl_next_training).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_rl_motivation).getVisibility());
    }

    @Test
    public void messagePanelShowsANewRecordThenGivesWayToTheNextTraining() {
        MainActivity main = startAsNewUser();
        // As the record screen leaves it before returning to the main screen.
        AppSessionState.getInstance().newRecord = true;
        // A new MainActivity reads the flag when it starts, and two seconds of looper time let the
        // message panel appear.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_rl_motivation).getVisibility());
        assertEquals(main.getString(R.string.congratulations_new_record), text(main, R.id.main_txt_motivation));
        // The flag is consumed once shown, so the record message comes up only once.
        assertFalse(AppSessionState.getInstance().newRecord);

        // Eleven more seconds let the panel's timeout pass, after which the next-training panel is
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_rl_motivation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_rl_next_training).getVisibility());
    }

    @Test
    public void startButtonsOpenTheTrainingAndTheRecordScreens() {
        MainActivity main = startAsNewUser();
        main.findViewById(R.id.main_btn_start_training).performClick();
        // Robolectric only records each button's intent, and the checks read the class that each
        // one names.
        assertEquals(PushUpTrainingLiteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.try_record_button).performClick();
        assertEquals(RecordLandscapeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overflowMenuOpensTheDayChooserAndTheProAppForReminders() {
        MainActivity main = startAsNewUser();
        main.findViewById(R.id.main_spinner_overflow).performClick();
        // The overflow button shows a DradatroPopup, which is a Dialog, so getLatestDialog finds
        // it.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof DradatroPopup);
        ListView items = popup.findViewById(R.id.popup_dradatro_list);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Reminder [PRO]", items.getAdapter().getItem(0).toString());
        // The popup is tall enough for both entries.
        assertEquals(2, items.getChildCount());

        // Entry 1 closes the popup and opens the training day chooser.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertFalse(popup.isShowing());
        assertEquals(TrainingDayChooserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Without pro the reminder entry leads to the pro app's store page.
        main.findViewById(R.id.main_spinner_overflow).performClick();
        items = ShadowDialog.getLatestDialog().findViewById(R.id.popup_dradatro_list);
        // Entry 0, the reminder, is marked PRO; in this build it goes to the pro app's market
        // address from ProjectConfiguration.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(com.dradatro.android.common.ProjectConfiguration.getInstance().getProAppMarketUrl(), store.getDataString());
    }

    @Test
    public void chosenTrainingDayIsDueToday() {
        MainActivity main = startAsNewUser();
        // The chooser is built on its own, without an intent, and lists the stage's 8 days.
        AppCompatActivity chooser = Robolectric.buildActivity(TrainingDayChooserActivity.class).setup().get();
        ListView days = chooser.findViewById(R.id.training_day_chooser_list);
        assertEquals(8, days.getAdapter().getCount());
        // Position 2 is day 3. Choosing it makes that day the active stage day, stores its id as
        // the training day override and closes the chooser.
        days.performItemClick(days.getAdapter().getView(2, null, days), 2, 2);
        assertTrue(chooser.isFinishing());

        TrainingDatabase database = TrainingDatabase.getInstance(main);
        assertEquals(3, database.getActiveStageDay().getDayNr());
        assertEquals(database.getActiveStageDay().getId(), ServiceRegistry.trainingPreferences.trainingDayOverrideDayId.get().intValue());

        // A fresh MainActivity picks up the override: the day counter shows 2, the days counted as
        // done, along with day 3's sets.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(main, R.id.main_txt_training_day));
        assertEquals("5 - 7 - 4 - 5 - 7", text(main, R.id.main_txt_next_training_sets));
        // Days 1 and 2 count as done, days 3 to 8 as to go.
        assertEquals("38", text(main, R.id.main_txt_pushups_done));
        assertEquals("356", text(main, R.id.main_txt_pushups_to_go));
        assertEquals(DateFormatUtils.formatDate(main, Calendar.getInstance().getTime()), text(main, R.id.main_txt_next_training_date));
    }

    @Test
    public void finishedStageLeadsToTheStageChooserAndANewStart() {
        MainActivity main = startAsNewUser();
        // As the training screen leaves it after the stage's last day.
        TrainingDatabase database = TrainingDatabase.getInstance(main);
        // Activating day 8, the stage's last, and setting stageUpgraded mark the stage as finished
        // for the next main screen.
        database.activateDay(database.getActivePlanId(), database.getActiveStageId(), 8);
        ServiceRegistry.trainingPreferences.stageUpgraded.set(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", text(main, R.id.main_txt_training_day));
        // No training follows the last day, so the date reads a dash and the whole 394 counts as
        // done.
        assertEquals("-", text(main, R.id.main_txt_next_training_date));
        assertEquals("394", text(main, R.id.main_txt_pushups_done));
        assertEquals("0", text(main, R.id.main_txt_pushups_to_go));

        // With the stage finished, the start button opens the stage chooser instead of the
        // training screen.
        main.findViewById(R.id.main_btn_start_training).performClick();
        Intent chooserIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(StageChooseActivity.class.getName(), chooserIntent.getComponent().getClassName());
        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup().get();
        ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
        // Lite: the next stage is shown with its inactive image and stays closed.
        View nextStage = stages.getAdapter().getView(1, null, stages);
        assertEquals(R.drawable.stage_choose_level_inactive,
                shadowOf(((ImageView) nextStage.findViewById(R.id.list_item_stage_image)).getDrawable()).getCreatedFromResId());
        // Tapping the closed stage only shows the pro-only toast; no activity is started.
        stages.performItemClick(nextStage, 1, 1);
        assertEquals(main.getString(R.string.stage_choose_pro_only), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chooser).getNextStartedActivity());

        stages.performItemClick(stages.getAdapter().getView(0, null, stages), 0, 0);
        // Picking the first stage again clears stageUpgraded. The main screen built from the
        // chooser's intent then starts over at day 0, with the level 1 star and level 2 as the
        // next.
        assertFalse(ServiceRegistry.trainingPreferences.stageUpgraded.get());
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(main, R.id.main_txt_training_day));
        assertEquals("3 - 4 - 3 - 3 - 4", text(main, R.id.main_txt_next_training_sets));
        assertEquals(R.drawable.star_level_1,
                shadowOf(((ImageView) main.findViewById(R.id.main_img_traininglvl_star)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_level_2,
                shadowOf(((ImageView) main.findViewById(R.id.main_img_traininglvl_star_next)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawerHoldsTheSectionsAndTheLoggedOutHeader() {
        MainActivity main = startAsNewUser();
        ListView sections = main.findViewById(R.id.activity_material_drawer_list);
        // Training, statistics, records and badges, and Go Pro (no pro here).
        assertEquals(4, sections.getAdapter().getCount());
        // Position 1 is statistics, while the action bar still carries the home title.
        View statistics = sections.getAdapter().getView(1, null, sections);
        assertEquals(main.getString(R.string.drawer_statistics), ((TextView) statistics.findViewById(R.id.list_item_drawer_section_title)).getText().toString());
        assertEquals(main.getString(R.string.drawer_home), main.getSupportActionBar().getTitle().toString());
        // With nobody logged in, the avatar header shows the tap-to-log-in and not-logged-in
        // texts.
        assertEquals(main.getString(R.string.tap_to_log_in_drawer), text(main, R.id.view_avatar_first_name));
        assertEquals(main.getString(R.string.not_logged_in_drawer), text(main, R.id.view_avatar_stats));
    }

    @Test
    public void voicePackOfTheDeviceLanguageIsOfferedOnFirstLayoutAndDownloaded() {
        // Mounted storage and a download address on the server are set before startAsNewUser,
        // because the offer comes up during the first layout.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("vfb.download.url", server.get().getBaseUrl() + "/voices/");
        Locale device = Locale.getDefault();
        // The default locale is switched to Germany to make German the device language. The
        // finally block restores the locale and clears the property so later tests in this JVM see
        // neither.
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity main = startAsNewUser();
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            // German was never downloaded: a first download, not an update.
            VoiceFeedbackLanguageInfo german = VoiceFeedbackSettings.get().getLanguageInfo("de", 0);
            assertEquals(main.getString(R.string.initial_voice_download, german.getLanguageLongFormat(main)), shadowOf(offer).getMessage().toString());
            // Accepting starts the download, and await waits until German's id is the selected
            // language id.
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            VoiceLanguagePackTest.await(() -> Integer.valueOf(german.getId()).equals(VoiceFeedbackSettings.get().selectedLanguageId.get()));
            assertTrue(VoiceFeedbackSettings.get().getLanguageInfo(german.getId()).isLanguageAvailableAndActual());
            // The pack counts as present and current, and one of its audio files is checked in the
            // app's files folder.
            assertTrue(new File(main.getFilesDir(), "audio/de1/getReady.mp3").isFile());
        } finally {
            Locale.setDefault(device);
            System.clearProperty("vfb.download.url");
        }
    }
}
