package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job 2: sessions known only to the server (e.g. trained on another phone) are stored by the sync
 * and the active training day moves on; past a stage's last day only the pro app moves to the
 * next stage.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionSyncTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * Uploads a complete training of the given day (10 repetitions in each of its sets), then
     * forgets it locally, as a new install would.
     */
    private static void trainedOnAnotherPhone(TrainingDatabase db, int dayId) throws Exception {
        int[] sets = new int[db.getStageDayById(dayId).getSetCount()];
        java.util.Arrays.fill(sets, 10);
        SocialTestSupport.uploadFinishedSession(dayId, System.currentTimeMillis() - 700000L, sets);
        db.getWritableDatabase().delete("session_sets", null, null);
        db.getWritableDatabase().delete("sessions", null, null);
    }

    private static void sync(MainActivity main) throws InterruptedException {
        final CountDownLatch synced = new CountDownLatch(1);
        new SessionSyncer().syncSessions(main, new SessionSyncer.SyncListener() {
            @Override
            public void onSynced() {
                synced.countDown();
            }
        });
        assertTrue(synced.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void serverSessionIsStoredAndTheNextDayBecomesActive() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("sync@example.org", "AT");
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        StageDay firstDay = db.getActiveStageDay();
        trainedOnAnotherPhone(db, firstDay.getId());
        assertEquals(0, db.getSessionCount());

        sync(main);

        assertEquals(1, db.getSessionCount());
        assertEquals(firstDay.getStageId(), db.getActiveStageDay().getStageId());
        assertEquals(firstDay.getDayNr() + 1, db.getActiveStageDay().getDayNr());
    }

    @Test
    public void pastTheLastDayOfAStageTheLiteAppStaysOnThatDay() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("lastday@example.org", "AT");
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        int stageId = db.getActiveStageDay().getStageId();
        int lastDayNr = db.getStageDayCount(stageId);
        trainedOnAnotherPhone(db, db.getStageDay(stageId, lastDayNr).getId());

        sync(main);

        assertEquals(stageId, db.getActiveStageDay().getStageId());
        assertEquals(lastDayNr, db.getActiveStageDay().getDayNr());
    }
}
