/*
 * Builds leaderboard page fragments and runs their loading. create puts the page spec and row
 * factory into the fragment's arguments. When the view is created, Page reads them back and builds
 * the adapter. Page then either takes rows the parent LeaderboardFragment already holds or
 * requests them from the server. Each request is bracketed for the host activity: onRequestStart
 * first, then, on the UI thread, the rows and onRequestDone.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.webservice.Webservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the fragment of a date page: the leaderboard of the page's period (a calendar week,
 * month or year, or all time), its rows made by the given holder factory.
 */
public final class DatePageFragments {
    private DatePageFragments() {
    }

    /**
     * Both objects go into the arguments bundle, so the system can rebuild the page after
     * recreation.
     */
    public static Fragment create(DatePageSpec pageSpec, ViewHolderFactory holderFactory) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putSerializable("pageSpec", pageSpec);
        // The holder factory must also be Serializable, or this cast throws ClassCastException.
        args.putSerializable("holderFactory", (Serializable) holderFactory);
        page.setArguments(args);
        return page;
    }

    /**
     * One date page: asks the server for the leaderboard of its period, unless the leaderboard
     * screen already holds its rows, and reports its request to the host (RequestCallbacks).
     */
    public static final class Page extends ProviderBase implements RequestListener2 {
        /**
         * pageSpec and adapter are set in onCreateView. load and finish rely on them.
         */
        private DatePageSpec pageSpec;
        private LeaderboardAdapter adapter;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The page registers only with a host that implements RequestCallbacks. onDetach
            // removes the same registration.
            if (context instanceof RequestCallbacks) {
                ((RequestCallbacks) context).addListener(this);
            }
        }

        @Override
        public void onDetach() {
            // getActivity still returns the host here because super.onDetach has not run yet.
            if (getActivity() instanceof RequestCallbacks) {
                ((RequestCallbacks) getActivity()).removeListener(this);
            }
            super.onDetach();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(LeaderboardResources.LayoutIds.fragment_leaderboard_page, container, false);
            this.pageSpec = (DatePageSpec) getArguments().getSerializable("pageSpec");
            // The rows start empty. The current user's id is passed to the adapter together with
            // the factory taken from the arguments.
            this.adapter = new LeaderboardAdapter(getActivity(), new ArrayList<LeaderboardStatisticsData>(),
                    (ViewHolderFactory) getArguments().getSerializable("holderFactory"), UserSession.getInstance().account.getUserId());
            ((ListView) view.findViewById(LeaderboardResources.Ids.fragment_leaderboard_list)).setAdapter(this.adapter);
            // Rows held by the parent for this spec skip the request. null means they are not
            // held, and load runs.
            List<LeaderboardStatisticsData> items = getParentFragment() instanceof LeaderboardFragment
                    ? ((LeaderboardFragment) getParentFragment()).getItems(this.pageSpec) : null;
            if (items != null) {
                this.adapter.addAll(items);
            } else {
                load();
            }
            return view;
        }

        private void load() {
            // The adapter is marked as loading before the request goes out.
            this.adapter.loading = true;
            // Unlike onAttach, this cast is not checked, so load requires the activity to
            // implement RequestCallbacks. The host is captured here and reused in finish.
            final RequestCallbacks host = (RequestCallbacks) getActivity();
            // onRequestStart is called before the request is made, so the host sees a start even
            // if the request fails at once.
            host.onRequestStart(this.pageSpec.unit, this.pageSpec, this);
            final LeaderboardStatisticsRequest request = new LeaderboardStatisticsRequest();
            // Year, month and week are always sent. The timeframe string tells the server which
            // ones count.
            request.setYear(this.pageSpec.year());
            request.setMonth(this.pageSpec.month());
            request.setWeek(this.pageSpec.weekOfYear());
            Webservice.fetchLeaderboardStatistics(new RequestResponseConverter<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse>() {
                @Override
                public LeaderboardStatisticsRequest getRequest() {
                    return request;
                }

                @Override
                public LeaderboardStatisticsResponse parseResponse(String response) {
                    return Webservice.parseJson(response, LeaderboardStatisticsResponse.class);
                }
            }, "global", timeframe(this.pageSpec), new ResultCallback2() {
                @Override
                public void onResult(int status, Object data) {
                    // The status is not checked. Any data that is not a
                    // LeaderboardStatisticsResponse, or a response with no rows, gives an empty
                    // list.
                    List<LeaderboardStatisticsData> rows = data instanceof LeaderboardStatisticsResponse
                            ? ((LeaderboardStatisticsResponse) data).getData() : null;
                    finish(rows != null ? rows : new ArrayList<LeaderboardStatisticsData>(), host);
                }

                @Override
                public void onError(int status, Exception exception, String message) {
                    // A failed request is logged and then ends like an empty result, so the host
                    // still gets onRequestDone.
                    Logger.tag("LeaderboardFragment").error(exception, "leaderboard page not loaded: " + status + ", " + message);
                    finish(new ArrayList<LeaderboardStatisticsData>(), host);
                }
            });
        }

        private void finish(final List<LeaderboardStatisticsData> rows, final RequestCallbacks host) {
            Activity activity = getActivity();
            // Once the page has no activity, neither the rows nor onRequestDone reach the host.
            if (activity == null) {
                return;
            }
            // runOnUiThread either runs the task at once on the UI thread or posts it. Either way
            // the rows are applied before the host hears that the request is done.
            activity.runOnUiThread(new LeaderboardUpdateRunnable(this, this.adapter, rows));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The second argument is always false on this path.
                    host.onRequestDone(pageSpec, false);
                }
            });
        }

        /** The server's timeframe of a page: its unit (DatePageSpec's 2 week, 3 month, 4 year; else all time). */
        private static String timeframe(DatePageSpec pageSpec) {
            // A unit of 3 gives "month". Every unit other than 2, 3 and 4 gives "all".
            switch (pageSpec.unit) {
                case 2:
                    return "week";
                case 3:
                    return "month";
                case 4:
                    return "year";
                default:
                    return "all";
            }
        }
    }
}
