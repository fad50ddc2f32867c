/*
 * ArrayAdapter for leaderboard rows. Each new row view is inflated from the ranking layout, and
 * the injected factory creates its holder with the current user's id. The holder is stored in the
 * view's tag, so a recycled view only needs to be bound again to the item at its new position.
 */
package app.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import java.util.List;

/**
 * Rows of the leaderboard list, each bound by the holder its factory creates for the current user.
 */
public final class LeaderboardAdapter extends ArrayAdapter<LeaderboardStatisticsData> {
    /** True while the rows are being fetched. */
    public boolean loading;
    private final ViewHolderFactory holderFactory;
    private final long currentUserId;

    public LeaderboardAdapter(Context context, List<LeaderboardStatisticsData> items, ViewHolderFactory holderFactory, long currentUserId) {
        // The resource id is 0 because getView inflates every row itself, so ArrayAdapter's own
        // view creation is never used.
        super(context, 0, items);
        this.holderFactory = holderFactory;
        this.currentUserId = currentUserId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaderboardItemViewHolder holder;
        // A null convertView means the list has no view to reuse, so a row view and its holder are
        // made here once.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(LeaderboardResources.LayoutIds.list_item_leaderboard_ranking, parent, false);
            holder = this.holderFactory.create(getContext(), convertView, this.currentUserId);
            convertView.setTag(holder);
        } else {
            // The cast works because every row view was created in the branch above, which sets
            // the tag.
            holder = (LeaderboardItemViewHolder) convertView.getTag();
        }
        // Every row is bound with false as the second argument.
        holder.bind(getItem(position), false);
        return convertView;
    }
}
