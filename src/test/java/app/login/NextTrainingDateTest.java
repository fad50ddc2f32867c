/*
 * Checks how PushUpHelper.getNextTrainingCalendar dates the next training when day 2 of stage 1 in
 * the default plan is active. The @Before method activates that day and keeps both stage days.
 * Each test then stores a finished day-one session a chosen number of days back, and optionally
 * sets a day override, before asking for the date. Only the calendar day is compared, so the time
 * of day never matters.
 */
package app.login;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.pushup.data.TrainingStage;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PushUpHelper.getNextTrainingCalendar: day 2 of stage 1 is active; day 1 (2 rest days) was trained.
 */
@RunWith(RobolectricTestRunner.class)
public class NextTrainingDateTest {
    /**
     * Opened again before every test; getInstance takes the Robolectric application context.
     */
    private TrainingDatabase database;
    /**
     * The day whose session the tests record; its rest days set the gap before day two.
     */
    private StageDay dayOne;
    private StageDay dayTwo;

    /**
     * Day two must be activated before getActiveStageDay is read, or dayTwo would hold whatever
     * day was active before.
     */
    @Before
    public void dayTwoIsActive() throws Exception {
        database = TrainingDatabase.getInstance(RuntimeEnvironment.getApplication());
        int planId = ((FacConfiguration) ProjectConfiguration.getInstance()).getDefaultTrainingPlanId();
        // Stays 0 if the plan has no stage numbered 1; with several such stages the last one wins.
        int stageId = 0;
        for (TrainingStage stage : database.getStagesOfPlan(planId)) {
            if (stage.getStageNr() == 1) {
                stageId = stage.getStageId();
            }
        }
        database.activateDay(planId, stageId, 2);
        dayOne = database.getStageDay(stageId, 1);
        dayTwo = database.getActiveStageDay();
    }

    /**
     * Records a training session that ended daysAgo days before now and started one minute (60000
     * ms) earlier, so only the end day counts.
     */
    private void trainedDayOne(int daysAgo) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, -daysAgo);
        Session session = new Session();
        session.setType(TrainingEnums.SessionType.TRAINING);
        session.setStageDayId(dayOne.getId());
        session.setPushupsSum(17);
        session.setStartTime(end.getTimeInMillis() - 60000);
        session.setEndTime(end.getTimeInMillis());
        // Assumes a user session with an account exists; the session is tied to that user's id.
        session.setUserId(UserSession.getInstance().account.getUserId());
        database.addSession(session);
    }

    /**
     * DAY_OF_YEAR alone would match the same day in another year, so YEAR is compared too.
     */
    private static void assertSameDay(Calendar expected, Calendar actual) {
        assertEquals(expected.get(Calendar.YEAR), actual.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), actual.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void duringTheRestTheNextTrainingIsLastTrainingPlusRestDays() {
        // Trained 1 day ago plus 2 rest days gives 1 day from now, so tomorrow is expected.
        trainedDayOne(1);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, 1);
        assertSameDay(expected, PushUpHelper.getNextTrainingCalendar(database));
    }

    @Test
    public void afterTheRestTheNextTrainingIsToday() {
        // 5 days ago plus 2 rest days gives 3 days ago; the test expects a due date already past
        // to come back as today.
        trainedDayOne(5);
        assertSameDay(Calendar.getInstance(), PushUpHelper.getNextTrainingCalendar(database));
    }

    @Test
    public void aDayChosenInTheDayChooserIsDueAtOnce() {
        trainedDayOne(0);
        // Reuses a registered TrainingPreferences instance and only creates one when none exists.
        if (ServiceRegistry.trainingPreferences == null) {
            ServiceRegistry.trainingPreferences = new TrainingPreferences();
        }
        // Day one ended just now, so its rest has not started, yet choosing day two makes it due
        // today.
        ServiceRegistry.trainingPreferences.trainingDayOverrideDayId.set(dayTwo.getId());
        assertSameDay(Calendar.getInstance(), PushUpHelper.getNextTrainingCalendar(database));
    }
}
