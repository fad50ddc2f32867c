/*
 * Checks the leaderboard screen against a server that the class rule starts once for all tests in
 * the class. The first test logs in two users one after the other and uploads a finished session
 * for each. It then opens LeaderboardActivity and polls until the server's rows reach the list,
 * checking rank, name and score, and that only the logged-in user's row has a background. The
 * second test recreates the activity, as a rotation would, and counts the LeaderboardFragment
 * instances in the fragment manager.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.situp.lite.R;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Job 6: the leaderboard ranks the users by repetitions from the server, with rank, name and
 * score per row and the current user's row highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    @Test
    public void leaderboardRanksUsersAndHighlightsTheCurrentUser() throws Exception {
        SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("dora@example.org", "AT");
        // The scores asserted below are the sums of the last two arguments: 30 + 25 = 55 for this
        // upload and 10 + 12 = 22 for the second.
        SocialTestSupport.uploadFinishedSession(System.currentTimeMillis() - 700000L, 30, 25);
        // The second user logs in last and so becomes the current user whose row must be
        // highlighted; the id is kept to confirm that.
        long eric = SocialTestSupport.logIn("eric@example.org", "DE");
        SocialTestSupport.uploadFinishedSession(System.currentTimeMillis() - 600000L, 10, 12);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class);
        intent.putExtra("type", 3);
        // The items extra is an empty list; the two rows waited for below are filled in only after
        // setup.
        intent.putExtra("items", new ArrayList<>());
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.fragment_leaderboard_list);
        // The server's reply arrives on another thread. The loop idles the main looper and sleeps
        // 50 ms up to 200 times, about 10 seconds in all, and stops as soon as two rows are
        // present.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.list_item_leaderboard_ranking_rank)).getText().toString());
        assertEquals("dora", ((TextView) first.findViewById(R.id.list_item_leaderboard_ranking_name)).getText().toString());
        assertEquals("55", ((TextView) first.findViewById(R.id.list_item_leaderboard_ranking_score)).getText().toString());
        // The first row belongs to the other user and has no background; the highlight is a
        // background set only on the current user's row.
        assertNull(first.getBackground());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("2", ((TextView) second.findViewById(R.id.list_item_leaderboard_ranking_rank)).getText().toString());
        assertEquals("22", ((TextView) second.findViewById(R.id.list_item_leaderboard_ranking_score)).getText().toString());
        // eric is the logged-in user
        assertEquals(eric, UserSession.getInstance().account.getUserId());
        assertNotNull(second.getBackground());
    }

    @Test
    public void rotatedLeaderboardKeepsASingleList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class);
        intent.putExtra("type", 3);
        // recreate() destroys the activity and rebuilds it from its saved state, the same path a
        // rotation takes, so restored fragments come back through the fragment manager.
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().recreate().get();
        // The restored leaderboard is reused, not covered by a second one.
        int leaderboards = 0;
        // getFragments lists every attached fragment, so a second leaderboard added on top of the
        // restored one would push the count above 1.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LeaderboardFragment) {
                leaderboards++;
            }
        }
        assertEquals(1, leaderboards);
    }
}
