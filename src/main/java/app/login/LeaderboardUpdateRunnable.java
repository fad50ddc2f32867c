/*
 * Replaces a leaderboard adapter's contents with a given list, clears its loading flag and
 * notifies observers.
 */
package app.login;

import android.os.Build;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import java.util.List;

final class LeaderboardUpdateRunnable implements Runnable {
    final ProviderBase owner;
    final LeaderboardAdapter adapter;
    final List items;

    LeaderboardUpdateRunnable(ProviderBase owner, LeaderboardAdapter adapter, List items) {
        this.owner = owner;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        adapter.loading = false;
        adapter.clear();
        // Below API 11 the items are added one by one instead of through addAll, each cast to
        // LeaderboardStatisticsData.
        if (Build.VERSION.SDK_INT >= 11) {
            adapter.addAll(items);
        } else {
            for (LeaderboardStatisticsData item:(List<LeaderboardStatisticsData>) items) {
                adapter.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
