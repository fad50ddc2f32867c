/*
 * Checks the upload of finished sessions against the server rule shared by the class.
 * uploadSessions sends the given session together with every session still listed by
 * getOfflineSessionIds, and each success removes that id from the list. The uploads finish off the
 * test thread, so the tests poll the list with awaitNoOfflineSessions and then wait for the
 * gamification answer to be stored. The second test makes the first upload fail with a bad user
 * token, then shows that the pending session travels with the next upload.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.dradatro.android.common.contentProvider.GamificationFacade;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 1: at the end of a training the finished session and every pending offline one are uploaded
 * and marked uploaded; a failed upload stays pending and goes with the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionUploadTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * It polls at most 200 times with 50 ms pauses, about 10 seconds in all. On timeout it returns
     * without failing, so the assertions that follow report the problem.
     */
    private static void awaitNoOfflineSessions(TrainingDatabase db) throws InterruptedException {
        for (int i = 0; i < 200 && !db.getOfflineSessionIds().isEmpty(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void finishedAndPendingSessionsAreUploadedAndGamificationIsStored() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        long userId = SocialTestSupport.logIn("upload@example.org", "AT");
        long now = System.currentTimeMillis();
        // This session is one day old and the other about 11.7 minutes old. Both are stored
        // offline, so two ids are pending before the upload.
        Session pending = SocialTestSupport.storeFinishedSession(now - 86400000L, 5, 6);
        Session finished = SocialTestSupport.storeFinishedSession(now - 700000L, 8, 10, 7);
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        assertEquals(2, db.getOfflineSessionIds().size());

        UserSession.getInstance().serverTime.set(0L);
        // Only the finished session is passed in, yet the pending one must go along with it.
        SessionUploadHelper.uploadSessions(main, finished);
        awaitNoOfflineSessions(db);
        SocialTestSupport.awaitGamificationStored();

        assertTrue(db.getOfflineSessionIds().isEmpty());
        assertTrue(finished.isOnline());
        // The pending session now has a server id, so it was uploaded in the same run as the
        // finished one.
        assertTrue(db.getSession(pending.getInternalSessionId()).getServerSessionId() > 0);
        assertTrue(EventBus.getDefault().getStickyEvent(StickySharingEvent.class) != null);
        // Sticky events stay in the default bus after a test, so they are removed here before they
        // can reach another test.
        EventBus.getDefault().removeAllStickyEvents();

        // the last answer's records and badges are stored in the app's content provider: 2 sessions
        // earn the "first training" badge
        shadowOf(Looper.getMainLooper()).idle();
        // Filtering on the user id that logIn returned keeps badge rows of other tests' users out
        // of the count.
        Cursor cursor = main.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, null,
                "resourceType=? AND fulfilled=1 AND userId=?", new String[]{"badge", String.valueOf(userId)}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void failedUploadStaysPendingAndGoesWithTheNextUpload() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("offline@example.org", "AT");
        String token = Webservice.getUserToken();
        long now = System.currentTimeMillis();
        Session first = SocialTestSupport.storeFinishedSession(now - 86400000L, 5);
        TrainingDatabase db = TrainingDatabase.getInstance(main);

        // An invalid token makes the server refuse the upload, so the session stays in the offline
        // list.
        Webservice.setUserToken("expired");
        SessionUploadHelper.uploadSessions(main, first);
        // A fixed wait is used because a failed upload leaves the offline list unchanged, and
        // there is nothing to poll for.
        Thread.sleep(1000);
        assertEquals(1, db.getOfflineSessionIds().size());
        assertFalse(first.isOnline());

        // With the real token back, the next upload of second must also carry first. The empty
        // list at the end shows both were uploaded.
        Webservice.setUserToken(token);
        Session second = SocialTestSupport.storeFinishedSession(now - 700000L, 9);
        UserSession.getInstance().serverTime.set(0L);
        SessionUploadHelper.uploadSessions(main, second);
        awaitNoOfflineSessions(db);
        SocialTestSupport.awaitGamificationStored();
        List<Long> left = db.getOfflineSessionIds();
        assertTrue(left.isEmpty());
    }
}
