/*
 * Checks when the main screen shows its interstitial ad dialog. setUp seeds the counts the display
 * rule reads: three counted app sessions in the RuleEngine and three finished training sessions
 * for the current user in the TrainingDatabase. openMainScreen takes a new user through the start
 * screen, the remind-me-later exit from login and the stage chooser into MainActivity, or starts
 * MainActivity directly with a given intent. Each test then reads ShadowDialog's latest dialog to
 * see whether an ad appeared, and tearDown empties the shared abilities map.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.situp.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.HashMap;

/**
 * The main-screen interstitial: shown on the main screen to a user with 4 app sessions and 3
 * trainings, not right after a training, and never with the no-ads ability.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run inline on the calling thread, so database writes and loads finish before
        // the next step instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Three earlier app starts (this one is counted by the app) and three finished trainings.
        RuleEngine engine = RuleEngine.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            engine.countBehaviour(RuleEngine.APP_SESSION);
        }
        TrainingDatabase database = TrainingDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 3; i++) {
            Session session = new Session();
            session.setType(TrainingEnums.SessionType.TRAINING);
            session.setPushupsSum(20);
            // Each session starts 1000000 ms after the previous one and lasts 600000 ms, so for
            // example i = 2 spans 2000000 to 2600000 and the three sessions never overlap.
            session.setStartTime(i * 1000000L);
            session.setEndTime(i * 1000000L + 600000L);
            session.setUserId(UserSession.getInstance().account.getUserId());
            database.addSession(session);
        }
    }

    @After
    public void tearDown() {
        // Abilities is a singleton, so a noAds grant made in one test would otherwise carry over
        // into the following tests.
        Abilities.getInstance().abilities.clear();
    }

    @Test
    public void mainScreenShowsInterstitial() {
        openMainScreen(null);
        // The ad dialog shows the text "Test Ad" as the first child of its content frame.
        assertEquals("Test Ad", textOf(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void noInterstitialAfterTraining() {
        Intent afterTraining = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // This extra marks a return from a training; with it the ad must stay hidden even though
        // the session counts qualify.
        afterTraining.putExtra("preventInterstitialAd", true);
        openMainScreen(afterTraining);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noInterstitialWithNoAdsAbility() {
        // The immutable singletonMap is copied into a HashMap, so addAbilities receives a mutable
        // map.
        Abilities.getInstance().addAbilities(new HashMap<>(Collections.singletonMap("noAds", true)));
        openMainScreen(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A new user starts the app, chooses the first stage and gets to the main screen (or is sent
     * there with the given intent).
     */
    private static void openMainScreen(Intent mainIntent) {
        if (mainIntent == null) {
            // setup() runs create, start and resume, so the start screen has already launched its
            // login screen by the time remindMeLater reads it.
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class,
                    LoginScreenTest.remindMeLater(start)).setup().get();
            ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
            View firstRow = stages.getAdapter().getView(0, null, stages);
            // Clicking row 0 picks the first stage; the chooser answers by starting MainActivity,
            // and that intent is captured here instead of being launched.
            stages.performItemClick(firstRow, 0, 0);
            mainIntent = shadowOf(chooser).getNextStartedActivity();
        }
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        // Idling runs the work posted during setup, including showing the dialog, before the test
        // checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String textOf(Dialog dialog) {
        // The first child of the dialog's content frame is cast to a TextView; a dialog with any
        // other layout would throw ClassCastException here.
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString();
    }
}
