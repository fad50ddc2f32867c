/*
 * Checks the records and badges screen for a logged-in user, with StandInServerRule answering.
 * SocialTestSupport starts the app, logs in and uploads two finished trainings, and then a
 * GamificationFragment is added to a bare FragmentActivity. The test waits until the state is
 * stored, then polls the main looper until the badge rows appear. Finally it reads the record rows
 * in primaryContainer and the badge rows, with their Badge tags, in secondaryContainer.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dradatro.android.gamification.data.Badge;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: the records and badges screen of a logged-in user fetches the gamification state, stores
 * it and shows one record row per exercise branch, this app's own branch first, and the badges.
 */
@RunWith(RobolectricTestRunner.class)
public class GamificationTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    @Test
    public void loggedInUserSeesRecordsAndBadgesPerBranch() throws Exception {
        SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("records@example.org", "AT");
        // two trainings already on the server: 12+15 and 20 push-ups
        SocialTestSupport.uploadFinishedSession(System.currentTimeMillis() - 86400000L, 12, 15);
        // The first training is 86,400,000 ms (24 hours) back, and this one 700,000 ms back.
        SocialTestSupport.uploadFinishedSession(System.currentTimeMillis() - 700000L, 20);
        UserSession.getInstance().serverTime.set(0L);

        // A plain FragmentActivity hosts the fragment, so GamificationFragment alone fetches and
        // shows the state.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GamificationFragment fragment = GamificationFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SocialTestSupport.awaitGamificationStored();
        // Up to 200 rounds of idling plus a 50 ms sleep, about ten seconds in all, until the first
        // badge row is added; if none ever is, the loop just ends and the checks below fail.
        for (int i = 0; i < 200 && fragment.secondaryContainer.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(4, fragment.primaryContainer.getChildCount());
        // 27 is the better of the two trainings (12 + 15 against 20), not the sum 47, so the
        // record row holds the best single training.
        assertEquals("push-ups: 27", ((TextView) fragment.primaryContainer.getChildAt(0)).getText().toString());
        // A branch with no training still gets a row, with record 0.
        assertEquals("sit-ups: 0", ((TextView) fragment.primaryContainer.getChildAt(1)).getText().toString());
        // push-ups first: "first training" earned, the other four not yet
        assertEquals("push-ups: 1 of 5 badges", ((TextView) fragment.secondaryContainer.getChildAt(0)).getText().toString());
        TextView firstBadge = (TextView) fragment.secondaryContainer.getChildAt(1);
        // Each badge row carries its Badge as the view tag: row 1 is the earned first-training
        // badge, row 2 one not yet earned.
        assertTrue(((Badge) firstBadge.getTag()).isFulfilled());
        assertFalse(((Badge) fragment.secondaryContainer.getChildAt(2).getTag()).isFulfilled());
    }
}
