/*
 * Fragment that builds the pages of a date pager for one leaderboard timeframe. The type argument
 * is clamped and chooses the page unit. For week, month and year it builds five pages, ending with
 * the current period; for all time it builds a single page. currentPage is the last page built.
 * getItems gives the rows that were handed in only to that page; other pages fetch their own. The
 * request callbacks turn the host activity's progress item on and off through its menu.
 */
package app.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.situp.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The leaderboard: date pages of the timeframe given by the type (0 week, 1 month, 2 year: the
 * last five calendar weeks, months or years, opened on the current one; 3 all time: one page),
 * each ranking the users by repetitions with the current user's row highlighted. Rows handed in
 * (the landing page's) fill the page it opens on.
 */
public final class LeaderboardFragment extends ProviderBase {
    /** DatePageSpec's units of the types: week, month, year, none (all time). */
    private static final int[] UNITS = {2, 3, 4, 5};
    /**
     * Indexed only by types 0 to 2; type 3 never reads it because of the all-time branch below.
     */
    private static final int[] FIELDS = {Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
    /**
     * Number of pages built for a timeframe other than all time.
     */
    private static final int PAGE_COUNT = 5;

    final List<RequestListener2> requestListeners = new ArrayList<>();
    private ArrayList<LeaderboardStatisticsData> items;
    /**
     * The page that the handed-in items belong to; getItems compares pages against it.
     */
    private DatePageSpec currentPage;

    public static LeaderboardFragment newInstance(int type, ArrayList<LeaderboardStatisticsData> items) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("items", items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LeaderboardResources.LayoutIds.fragment_leaderboard, container, false);
        // The type is clamped to 0..3. For example 7 becomes 3 (all time) and -1 becomes 0 (week).
        int type = Math.max(0, Math.min(getArguments().getInt("type", 0), UNITS.length - 1));
        this.items = (ArrayList<LeaderboardStatisticsData>) getArguments().getSerializable("items");
        DatePagerAdapter pagerAdapter = new DatePagerAdapter(getChildFragmentManager(), new LeaderboardViewHolderFactory());
        Calendar now = Calendar.getInstance();
        // Unit 5 appears only for type 3, so all time gets one page.
        if (UNITS[type] == 5) {
            pagerAdapter.pages.put(0, new DatePageSpec(getString(R.string.leaderboard_page_all), now, UNITS[type]));
        } else {
            for (int i = 0; i < PAGE_COUNT; i++) {
                // Each page works on a clone, so now itself stays unchanged for the later pages
                // and for setCurrentItem.
                Calendar calendar = (Calendar) now.clone();
                // The offset runs from -4 for i = 0 to 0 for i = 4. With type 1, page 0 is four
                // months back and page 4 is the current month.
                calendar.add(FIELDS[type], i - (PAGE_COUNT - 1));
                // The title comes from a temporary spec with an empty title, because pageTitle
                // reads only its calendar fields.
                pagerAdapter.pages.put(i, new DatePageSpec(pageTitle(new DatePageSpec("", calendar, UNITS[type])), calendar, UNITS[type]));
            }
        }
        // The last page has offset 0, so it is the current period; for all time it is the only
        // page.
        this.currentPage = pagerAdapter.getPage(pagerAdapter.getCount() - 1);
        ViewPager pager = (ViewPager) view.findViewById(LeaderboardResources.Ids.fragment_leaderboard_pager);
        pager.setAdapter(pagerAdapter);
        // The pager opens on the page that matches now, which with the loop above is the last
        // page.
        pager.setCurrentItem(pagerAdapter.indexOf(new DatePageSpec("", now, UNITS[type])));
        return view;
    }

    /** A page's title: its week and week-based year, its month and year, or its year. */
    private String pageTitle(DatePageSpec page) {
        if (page.weekOfYear() != null) {
            return getString(R.string.leaderboard_page_week, page.weekOfYear(), page.year());
        }
        if (page.month() != null) {
            return getString(R.string.leaderboard_page_month, page.calendar);
        }
        return String.valueOf(page.year());
    }

    /** The rows handed in for the page the leaderboard opens on; null when the page fetches its own. */
    List<LeaderboardStatisticsData> getItems(DatePageSpec page) {
        // Both pages must have the same unit and the same day. The current page's calendar is a
        // clone of now with no offset, so it matches itself.
        boolean current = this.currentPage != null && page != null && page.unit == this.currentPage.unit
                && CalendarUtils.isSameDay(page.calendar, this.currentPage.calendar);
        // An empty list counts as no items, so that page fetches its rows instead.
        return current && this.items != null && !this.items.isEmpty() ? this.items : null;
    }

    /** Shows the host's progress item while a request runs. */
    void onRequestStart(int requestType, DatePageSpec datePageSpec, RequestListener2 requestListener) {
        showProgress(true);
    }

    void onRequestProgress(int requestType, DatePageSpec datePageSpec, RequestListener2 requestListener, int numEntries, int totalCount) {
        // Progress stays visible while entries are still missing; 20 of 50 shows it and 50 of 50
        // hides it.
        showProgress(numEntries < totalCount);
    }

    /** The title of a page is the date page's own; no page gives the screen title. */
    String getRequestTitle(DatePageSpec datePageSpec) {
        return datePageSpec != null ? datePageSpec.title : getString(R.string.leaderboard_title);
    }

    void onRequestDone(DatePageSpec datePageSpec, boolean wasCancelled) {
        showProgress(false);
    }

    private void showProgress(boolean visible) {
        // Only a LeaderboardActivity host shows progress; with any other host these callbacks
        // change nothing.
        if (getActivity() instanceof LeaderboardActivity) {
            ((LeaderboardActivity) getActivity()).progressVisible = visible;
            // The menu is rebuilt so that it picks up the new progressVisible value.
            getActivity().invalidateOptionsMenu();
        }
    }
}
