package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboard list: the rows handed in (the landing page's), or else the server's global
 * leaderboard of the timeframe given by the type (0 week, 1 month, 2 year, 3 all time), ranked by
 * repetitions with the current user's row highlighted.
 */
public final class LeaderboardFragment extends ProviderBase {
    private static final String[] TIMEFRAMES = {"week", "month", "year", "all"};

    final List<RequestListener2> requestListeners = new ArrayList<>();
    private LeaderboardAdapter adapter;
    private int type;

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
        this.type = getArguments().getInt("type", 0);
        ArrayList<LeaderboardStatisticsData> items = (ArrayList<LeaderboardStatisticsData>) getArguments().getSerializable("items");
        this.adapter = new LeaderboardAdapter(getActivity(), new ArrayList<LeaderboardStatisticsData>(items),
                new LeaderboardViewHolderFactory(), UserSession.getInstance().account.getUserId());
        ((ListView) view.findViewById(LeaderboardResources.Ids.fragment_leaderboard_list)).setAdapter(this.adapter);
        if (items.isEmpty()) {
            loadLeaderboard();
        }
        return view;
    }

    private void loadLeaderboard() {
        this.adapter.loading = true;
        onRequestStart(this.type, null, null);
        Webservice.fetchLeaderboardStatistics(new RequestResponseConverter<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse>() {
            @Override
            public LeaderboardStatisticsRequest getRequest() {
                return new LeaderboardStatisticsRequest();
            }

            @Override
            public LeaderboardStatisticsResponse parseResponse(String response) {
                return Webservice.parseJson(response, LeaderboardStatisticsResponse.class);
            }
        }, "global", TIMEFRAMES[Math.max(0, Math.min(this.type, TIMEFRAMES.length - 1))], new ResultCallback2() {
            @Override
            public void onResult(int status, Object data) {
                Activity activity = getActivity();
                if (activity == null || !(data instanceof LeaderboardStatisticsResponse)) {
                    return;
                }
                List<LeaderboardStatisticsData> rows = ((LeaderboardStatisticsResponse) data).getData();
                activity.runOnUiThread(new LeaderboardUpdateRunnable(LeaderboardFragment.this, adapter,
                        rows != null ? rows : new ArrayList<LeaderboardStatisticsData>()));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRequestDone(null, false);
                    }
                });
            }

            @Override
            public void onError(int status, Exception exception, String message) {
                Logger.tag("LeaderboardFragment").error(exception, "leaderboard not loaded: " + status + ", " + message);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loading = false;
                            onRequestDone(null, false);
                        }
                    });
                }
            }
        });
    }

    /** Shows the host's progress item while a request runs. */
    void onRequestStart(int requestType, DatePageSpec datePageSpec, RequestListener2 requestListener) {
        showProgress(true);
    }

    void onRequestProgress(int requestType, DatePageSpec datePageSpec, RequestListener2 requestListener, int numEntries, int totalCount) {
        showProgress(numEntries < totalCount);
    }

    /** The title of a page is the date page's own; no page gives the screen title. */
    String getRequestTitle(DatePageSpec datePageSpec) {
        return datePageSpec != null ? datePageSpec.title : getString(com.dradatro.android.situp.lite.R.string.leaderboard_title);
    }

    void onRequestDone(DatePageSpec datePageSpec, boolean wasCancelled) {
        showProgress(false);
    }

    private void showProgress(boolean visible) {
        if (getActivity() instanceof LeaderboardActivity) {
            ((LeaderboardActivity) getActivity()).progressVisible = visible;
            getActivity().invalidateOptionsMenu();
        }
    }
}
