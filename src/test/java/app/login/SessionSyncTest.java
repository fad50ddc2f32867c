/*
 * Checks that the sync a login starts pulls sessions the server holds into the local training
 * database, and that it moves the active training day on. Each login test first makes a
 * server-only session with trainedOnAnotherPhone, which uploads a full training and then empties
 * the local session tables. It then logs out and back in through the drawer with
 * logInAgainFromTheDrawer, which returns only once the sync has been answered. The last test skips
 * the login and passes syncSessions one session parsed from JSON whose set has no duration.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetails;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.webservice.CallResult;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Job 2: sessions known only to the server (e.g. trained on another phone) are stored by the sync
 * a login starts, and the active training day moves on; past a stage's last day only the pro app
 * moves to the next stage.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionSyncTest {
    /**
     * A static class rule gives all tests of the class one server instance. Each test therefore
     * logs in with its own e-mail so their data stays apart.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * Uploads a complete training of the given day (10 repetitions in each of its sets), then
     * forgets it locally, as a new install would.
     */
    private static void trainedOnAnotherPhone(TrainingDatabase db, int dayId) throws Exception {
        // There is one entry per set of the day, so the upload has exactly the day's set count.
        // For a day with 3 sets the array is {10, 10, 10}.
        int[] sets = new int[db.getStageDayById(dayId).getSetCount()];
        java.util.Arrays.fill(sets, 10);
        // The start lies 700000 ms (about 11.7 minutes) in the past, so the session is already
        // finished.
        SocialTestSupport.uploadFinishedSession(dayId, System.currentTimeMillis() - 700000L, sets);
        // Both local tables are emptied, so this phone no longer knows the session while the
        // server still holds it. Afterwards getSessionCount is 0, as the first test checks.
        db.getWritableDatabase().delete("session_sets", null, null);
        db.getWritableDatabase().delete("sessions", null, null);
    }

    /**
     * Logs out on this phone, then logs in again with the e-mail form of the drawer header's login
     * screen and waits for the sync the login started.
     */
    private static void logInAgainFromTheDrawer(MainActivity main, String email) throws Exception {
        // Logging out first makes the following login a fresh one that starts a sync.
        new SessionSyncer().logout(main);
        main.onAvatarClick(main.findViewById(R.id.activity_material_drawer_header));
        // The avatar click started the login activity, and LoginScreenTest.open builds it from
        // that recorded intent.
        LoginActivity login = LoginScreenTest.open(shadowOf(main).getNextStartedActivity());
        login.binding.loginButtons.loginButton.performClick();
        // Two seconds of main-looper time let the e-mail form appear before its fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.loginFragment.binding.emailField.setText(email);
        login.loginFragment.binding.passwordField.setText("pw");
        login.loginFragment.binding.submitButton.performClick();
        // The login screen finishing itself marks the login as done, but the sync may still be
        // running, hence the queued request below.
        SocialTestSupport.waitFor(login::isFinishing);
        // The login queued the sync; a request queued after it is answered once the sync is done.
        CallResult queued = new CallResult();
        Webservice.fetchServerInfo(queued);
        queued.await();
    }

    @Test
    public void serverSessionIsStoredAndTheNextDayBecomesActive() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("sync@example.org", "AT");
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        // This is the day active after the stage choice; its session goes only to the server.
        StageDay firstDay = db.getActiveStageDay();
        trainedOnAnotherPhone(db, firstDay.getId());
        assertEquals(0, db.getSessionCount());

        logInAgainFromTheDrawer(main, "sync@example.org");

        // Exactly one session came back, so the sync stored the server session once.
        assertEquals(1, db.getSessionCount());
        assertEquals(firstDay.getStageId(), db.getActiveStageDay().getStageId());
        // The stage is the same and the day number is one higher, so a session for day 1 makes day
        // 2 active.
        assertEquals(firstDay.getDayNr() + 1, db.getActiveStageDay().getDayNr());
    }

    @Test
    public void pastTheLastDayOfAStageTheLiteAppStaysOnThatDay() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("lastday@example.org", "AT");
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        int stageId = db.getActiveStageDay().getStageId();
        // The last day number equals the stage's day count. For a 30-day stage, the day trained is
        // day 30.
        int lastDayNr = db.getStageDayCount(stageId);
        trainedOnAnotherPhone(db, db.getStageDay(stageId, lastDayNr).getId());

        logInAgainFromTheDrawer(main, "lastday@example.org");

        // The test runs the lite app (its R class), so past the last day the active day stays on
        // that same day of the same stage.
        assertEquals(stageId, db.getActiveStageDay().getStageId());
        assertEquals(lastDayNr, db.getActiveStageDay().getDayNr());
    }

    @Test
    public void aServerSetWithoutDurationIsStoredWithItsSession() {
        TrainingDatabase db = TrainingDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The session carries the sport type from the app's own configuration, so the database
        // accepts it as this app's sport.
        int sportType = ((FacConfiguration) ProjectConfiguration.getInstance()).getSportType();
        long end = System.currentTimeMillis();
        // The only set gives repetitions and no duration, and the session is built from JSON
        // without the server.
        RunSessionDetails fromServer = SessionHelper.fromJson("{\"id\":7,\"sportTypeId\":" + sportType
                + ",\"calories\":5,\"startTime\":" + (end - 60000L) + ",\"endTime\":" + end
                + ",\"extData\":{\"fitness\":{\"maxRepetitions\":12,\"sets\":[{\"repetitions\":12}]}}}", RunSessionDetails.class);

        // syncSessions is called directly, without a login, to show that a set lacking a duration
        // still lets its session be stored.
        db.syncSessions(new ArrayList<>(Collections.singletonList(fromServer)));

        assertEquals(1, db.getSessionCount());
    }
}
