/*
 * Robolectric tests of the push-up training and record screens, opened through
 * PushUpHelper.startTrainingActivity from MainActivity and counting reps from a proximity sensor
 * driven by the test. setUp resets the process with FreshProcess, then adds a proximity sensor
 * whose maximum range is 5. pushUp sends a near reading of 0 and then a far reading of 5. startApp
 * goes from the launcher through the chooser, picks level 1 and returns the main screen. open
 * starts a screen, keeps its controller in a field and waits one second for the first set. Results
 * are read back from TrainingDatabase, the AppSessionState singleton and the activities and
 * services the application shadow saw started.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionSet;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.pushup.data.TrainingSet;
import com.dradatro.android.pushup.service.FitnessAppVoiceFeedbackService;
import com.dradatro.android.situp.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.List;

/** The training and record screens, started from the main screen the way the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class TrainingScreensTest {
    /**
     * The sensor registered in setUp; every event that pushUp sends names it.
     */
    private Sensor proximity;
    /** The controller of the last opened training screen. */
    private org.robolectric.android.controller.ActivityController<? extends Activity> controller;
    /**
     * Shadow of the sensor manager, through which sensor events reach the screen's listeners.
     */
    private ShadowSensorManager sensors;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        // A maximum range of 5 makes a reading of 5 count as far and 0 as near, which is what one
        // push-up is made of.
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        sensors.addSensor(proximity);
    }

    /** A new user starts the app, chooses level 1 and lands on the main screen. */
    private MainActivity startApp() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent chooserIntent = LoginScreenTest.remindMeLater(start);
        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup().get();
        ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
        // getView builds the row at position 0, the first level, and performItemClick fires the
        // list's listener as a tap would.
        stages.performItemClick(stages.getAdapter().getView(0, null, stages), 0, 0);
        // Choosing a level makes the chooser start the main screen; that intent is used to build
        // it.
        Intent mainIntent = shadowOf(chooser).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(MainActivity main, MainActivity.TrainingType type, Class<T> expected) {
        // Started the way the app starts it; the training type decides which screen class comes
        // up.
        PushUpHelper.startTrainingActivity(main, type);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The controller is kept so that a test can drive the screen's later lifecycle steps.
        controller = Robolectric.buildActivity(expected, intent).setup();
        // The controller has a wildcard type; the cast matches the class it was built from.
        T screen = (T) controller.get();
        idle(1000); // the first set starts a second after the screen is up
        return screen;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One push-up: the chest comes near the proximity sensor and goes away again. */
    private void pushUp() {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity)
                .setTimestamp(1).setValues(new float[] {0f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity)
                .setTimestamp(2).setValues(new float[] {5f}).build());
        // Gives the main looper time to run the counter updates the events posted.
        idle(10);
    }

    private static TextView counter(Activity a) {
        return a.findViewById(R.id.training_counter);
    }

    @Test
    public void trainingDayCountsEveryPushUpAndStoresTheSession() {
        MainActivity main = startApp();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        // The plan is read before training, because finishing the day moves the active day on.
        StageDay day = db.getActiveStageDay();
        List<TrainingSet> plan = day.getSets();
        PushUpTrainingLiteActivity screen = open(main, MainActivity.TrainingType.TRAINING, PushUpTrainingLiteActivity.class);

        int planned = 0;
        int best = 0;
        for (int i = 0; i < plan.size(); i++) {
            TrainingSet entry = plan.get(i);
            // A pause entry shows its length as a countdown: a pause of 60 shows "60", and two
            // seconds later "58".
            if (entry.getSetType() == TrainingEnums.PlanState.PAUSE) {
                assertEquals(String.valueOf(entry.getSetValue()), counter(screen).getText().toString());
                idle(2000);
                assertEquals(String.valueOf(entry.getSetValue() - 2), counter(screen).getText().toString());
                // skip rest cuts the countdown to 5; the next set starts when it has run out
                screen.findViewById(R.id.training_skip_pause).performClick();
                // Five seconds covers the countdown after skip rest has cut it to 5, so the next
                // set is up.
                idle(5000);
                continue;
            }
            planned += entry.getSetValue();
            assertEquals(String.valueOf(entry.getSetValue()), counter(screen).getText().toString());
            // The record shown is the best set so far.
            assertEquals(String.valueOf(best), ((TextView) screen.findViewById(R.id.training_pushups_count)).getText().toString());
            // best is raised only after the check, so the first set expects a record of "0" and
            // each later set the largest set before it.
            best = Math.max(best, entry.getSetValue());
            for (int rep = 1; rep <= entry.getSetValue(); rep++) {
                pushUp();
                // The counter counts reps left, so after rep 3 of 10 it shows "7"; the last rep is
                // not checked because the set then ends.
                if (rep < entry.getSetValue()) {
                    assertEquals(String.valueOf(entry.getSetValue() - rep), counter(screen).getText().toString());
                }
            }
            // Lets the screen move on from a finished set to the next entry of the plan.
            idle(600);
        }
        // The last set is done: the done button shows and further push-ups count on.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.training_done).getVisibility());
        // A rep after the last set is still counted, which is why the totals below are planned +
        // 1.
        pushUp();
        // A click on the title view ends the training here.
        screen.findViewById(R.id.training_title).performClick();
        idle(10);

        Session session = AppSessionState.getInstance().session;
        Session stored = db.getSession(session.getInternalSessionId());
        assertEquals(planned + 1, stored.getPushupsSum());
        assertFalse(stored.isAborted());
        int sets = 0;
        int reps = 0;
        for (SessionSet set : db.getSessionSets(session.getInternalSessionId())) {
            // Only SET rows are counted; pause rows in the stored sets are skipped.
            if (set.getSetType() == TrainingEnums.PlanState.SET) {
                sets++;
                reps += set.getSetValue();
            }
        }
        // The extra rep does not add a set: the stored set count still equals the plan's.
        assertEquals(day.getSetCount(), sets);
        assertEquals(planned + 1, reps);
        // calories cover every set, the last one included
        assertTrue(stored.getCalories() >= Math.round((planned + 1) * ((com.dradatro.android.pushup.commonconfig.FacConfiguration)
                com.dradatro.android.common.ProjectConfiguration.getInstance()).getCaloriesComputationFactor()));
        // Finishing the day moves the active stage day on by exactly one.
        assertEquals(day.getDayNr() + 1, db.getActiveStageDay().getDayNr());
        assertTrue(db.getMaxPushupsRecord() > 0);
        assertTrue(screen.isFinishing());
        assertStartedSharingOverMain(screen);
    }

    /** The main screen is started first and the sharing screen on top of it (the most recent start). */
    private static void assertStartedSharingOverMain(Activity screen) {
        org.robolectric.shadows.ShadowApplication app = shadowOf(screen.getApplication());
        // The most recent start comes first: the sharing screen, and under it the main screen.
        assertEquals(SharingActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void abortAsksFirstThenStoresThePartialSetAsAborted() {
        MainActivity main = startApp();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        PushUpTrainingLiteActivity screen = open(main, MainActivity.TrainingType.TRAINING, PushUpTrainingLiteActivity.class);
        // One rep before the first back press; the dialog's positive button goes on counting, so a
        // second rep is added before the negative button aborts, making 2 in all.
        pushUp();
        screen.onBackPressed();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // continue resumes counting
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        pushUp();
        screen.onBackPressed();
        dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);

        Session stored = db.getSession(AppSessionState.getInstance().session.getInternalSessionId());
        assertTrue(stored.isAborted());
        assertEquals(2, stored.getPushupsSum());
        assertTrue(screen.isFinishing());
        assertStartedSharingOverMain(screen);
    }

    @Test
    public void abortBeforeTheFirstRepStoresNothing() {
        MainActivity main = startApp();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        // The count is taken before the screen opens, so any stored session would raise it.
        int sessions = db.getSessionCount();
        PushUpTrainingLiteActivity screen = open(main, MainActivity.TrainingType.TRAINING, PushUpTrainingLiteActivity.class);
        screen.onBackPressed();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(sessions, db.getSessionCount());
        assertTrue(screen.isFinishing());
        // only the main screen: nothing to share
        org.robolectric.shadows.ShadowApplication app = shadowOf(screen.getApplication());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Nothing was started after the main screen: with no rep there is nothing to share.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void abortedSessionReachesTheMainAndSharingScreens() {
        MainActivity main = startApp();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        PushUpTrainingLiteActivity screen = open(main, MainActivity.TrainingType.TRAINING, PushUpTrainingLiteActivity.class);
        pushUp();
        screen.onBackPressed();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);

        Session session = AppSessionState.getInstance().session;
        Session stored = db.getSession(session.getInternalSessionId());
        // The in-memory session holds the one rep, and its calories match the stored row.
        assertEquals(1, session.getPushupsSum());
        assertEquals(stored.getCalories(), session.getCalories());
        org.robolectric.shadows.ShadowApplication app = shadowOf(screen.getApplication());
        // The most recent start is the sharing screen; its "sharingInfo" extra carries the
        // repetitions and calories of the aborted session.
        SessionCompletedEvent completed = (SessionCompletedEvent) app.getNextStartedActivity().getSerializableExtra("sharingInfo");
        assertEquals(1, completed.parameters.get("repetitions"));
        assertEquals(stored.getCalories(), completed.parameters.get("calories"));
        // the main screen heard SessionAbortedEvent and says so when it is back
        MainActivity back = Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup().get();
        // Lets the main screen's delayed work run before its motivation text is read.
        idle(2000);
        assertEquals(back.getString(R.string.training_canceled),
                ((TextView) back.findViewById(R.id.main_txt_motivation)).getText().toString());
    }

    @Test
    public void voiceCoachRunsWhileATrainingScreenIsOpen() {
        MainActivity main = startApp();
        PushUpTrainingLiteActivity screen = open(main, MainActivity.TrainingType.TRAINING, PushUpTrainingLiteActivity.class);
        org.robolectric.shadows.ShadowApplication app = shadowOf(screen.getApplication());
        // Opening the training screen starts the voice feedback service, and nothing has stopped
        // it yet.
        assertEquals(FitnessAppVoiceFeedbackService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertNull(app.getNextStoppedService());
        // Tearing the screen down through the kept controller stops the service.
        controller.pause().stop().destroy();
        assertEquals(FitnessAppVoiceFeedbackService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void recordAttemptCountsUpAndStoresARecordSession() {
        MainActivity main = startApp();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        RecordLandscapeActivity screen = open(main, MainActivity.TrainingType.RECORD, RecordLandscapeActivity.class);
        // The record screen counts up from zero, so four reps show "4".
        for (int i = 0; i < 4; i++) {
            pushUp();
        }
        assertEquals("4", counter(screen).getText().toString());
        screen.findViewById(R.id.training_title).performClick();

        Session stored = db.getSession(AppSessionState.getInstance().session.getInternalSessionId());
        assertEquals(TrainingEnums.SessionType.RECORD, stored.getType());
        assertEquals(4, stored.getPushupsRecord());
        assertEquals(4, db.getMaxPushupsRecord());
        // With no earlier record, four reps are marked as a new record.
        assertTrue(AppSessionState.getInstance().newRecord);
    }
}
