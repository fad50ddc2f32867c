/*
 * Opens the leaderboard the way a user would: log in, upload one finished session, then go from
 * the drawer's records section to the leaderboard, and check its week pages and rankings. A second
 * test fills a DatePagerAdapter's page map directly with three consecutive weeks across New Year.
 * It checks the week numbers, lookup by day and the fall-backs for unknown positions. A helper
 * polls until the pager has built a given page's fragment and view, then returns its list.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.situp.lite.R;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date pages: the leaderboard, opened from the records screen, pages through calendar weeks; the
 * pager's pages across a year's turn.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePagesTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    @Test
    public void recordsScreenOpensTheLeaderboardOnThisWeeksPage() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("fia@example.org", "AT");
        // Finished a second ago, so the session falls on the current week's page.
        SocialTestSupport.uploadFinishedSession(System.currentTimeMillis() - 1000L, 12, 8);

        ListView drawer = main.findViewById(R.id.activity_material_drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // The records section is found by its icon, not by its position in the drawer.
            if (((DrawerItem) drawer.getAdapter().getItem(i)).getIconResId() == R.drawable.ic_drawer_gamification) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        // Idling lets the drawer's section switch complete before the leaderboard button is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_gamification_leaderboard).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaderboardActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the leaderboard activity is built from
        // it by hand.
        ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup();

        // five week pages, opened on the current week
        ViewPager pager = controller.get().findViewById(R.id.fragment_leaderboard_pager);
        // Five pages, with the last one (index 4) as this week, so earlier weeks lie to its left.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        // Built with 2, the week kind, so its week number and week-based year give the title
        // expected for today.
        DatePageSpec thisWeek = new DatePageSpec("", Calendar.getInstance(), 2);
        assertEquals("Week " + thisWeek.weekOfYear() + ", " + thisWeek.year(), pager.getAdapter().getPageTitle(4).toString());
        ListView current = pageList(controller.get(), pager, 4);
        // The rankings are loaded after the page appears, so the test waits for the single row of
        // this user.
        SocialTestSupport.waitFor(() -> current.getAdapter().getCount() == 1);
        View row = current.getAdapter().getView(0, null, current);
        assertEquals("fia", ((TextView) row.findViewById(R.id.list_item_leaderboard_ranking_name)).getText().toString());
        assertEquals("20", ((TextView) row.findViewById(R.id.list_item_leaderboard_ranking_score)).getText().toString());

        // last week's page ranks only last week's trainings: none
        pager.setCurrentItem(3);
        ListView lastWeek = pageList(controller.get(), pager, 3);
        // Waits on the loading flag rather than on a count, because an empty result would never
        // change the count.
        SocialTestSupport.waitFor(() -> !((LeaderboardAdapter) lastWeek.getAdapter()).loading);
        assertEquals(0, lastWeek.getAdapter().getCount());
    }

    /** The list of the page shown at the position, once the pager has made it. */
    private static ListView pageList(LeaderboardActivity activity, ViewPager pager, int position) throws Exception {
        // Pages are matched by title, because the pager can also hold fragments for neighbouring
        // pages.
        String title = ((DatePagerAdapter) pager.getAdapter()).getPage(position).title;
        // A one-element array lets the lambda hand the found list back out.
        ListView[] list = new ListView[1];
        SocialTestSupport.waitFor(() -> {
            for (Fragment page : activity.leaderboardFragment.getChildFragmentManager().getFragments()) {
                // A page counts only once its view exists; fragments without a view yet are
                // skipped until a later poll.
                if (title.equals(((DatePageSpec) page.getArguments().getSerializable("pageSpec")).title) && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.fragment_leaderboard_list);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    @Test
    public void weekPagesAcrossTheTurnOfTheYearKeepTheirWeekYearAndAreFoundByDay() {
        DatePagerAdapter adapter = new DatePagerAdapter(
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get().getSupportFragmentManager(),
                new LeaderboardViewHolderFactory());
        // The German locale makes weeks start on Monday with at least four days in the first week,
        // so the calendar's week numbers follow ISO weeks.
        Calendar day = Calendar.getInstance(Locale.GERMANY);
        day.set(2019, Calendar.DECEMBER, 23, 12, 0, 0);
        for (int i = 0; i < 3; i++) {
            // The same Calendar is passed each time and then advanced. The three pages report
            // different weeks below, so each spec must take its values when it is built.
            adapter.pages.put(i, new DatePageSpec("page " + i, day, 2));
            day.add(Calendar.WEEK_OF_YEAR, 1);
        }

        // 23 December 2019 is week 52 of 2019; 30 December 2019 and 6 January 2020 are weeks 1 and 2 of 2020
        assertEquals(Integer.valueOf(52), adapter.getPage(0).weekOfYear());
        assertEquals(Integer.valueOf(2019), adapter.getPage(0).year());
        assertEquals(Integer.valueOf(1), adapter.getPage(1).weekOfYear());
        assertEquals(Integer.valueOf(2020), adapter.getPage(1).year());
        assertEquals(Integer.valueOf(2), adapter.getPage(2).weekOfYear());

        // a page is found by its day; an unknown day or none goes to the first page
        Calendar newYearsEve = Calendar.getInstance();
        newYearsEve.set(2019, Calendar.DECEMBER, 30, 20, 0, 0);
        // 30 December is the day page 1 was built from, so the lookup gives index 1.
        assertEquals(1, adapter.indexOf(new DatePageSpec("", newYearsEve, 2)));
        newYearsEve.add(Calendar.DATE, 1);
        // 31 December falls in the same week but matches no page's day, so the lookup falls back
        // to 0.
        assertEquals(0, adapter.indexOf(new DatePageSpec("", newYearsEve, 2)));
        assertEquals(0, adapter.indexOf(null));
        assertEquals("page 2", adapter.getPageTitle(2));
        // Position 3 has no page, so its title is empty rather than an error.
        assertEquals("", adapter.getPageTitle(3));
        // getItem builds the page fragment with its spec under "pageSpec", the key the helper
        // above reads back.
        assertEquals(Integer.valueOf(1), ((DatePageSpec) adapter.getItem(1).getArguments().getSerializable("pageSpec")).weekOfYear());
    }
}
