/*
 * Base for leaderboard row holders. It keeps the row view, the current user's id and a
 * locale-aware integer formatter for the subclasses' bind.
 */
package app.login;

import android.view.View;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import java.text.NumberFormat;

public abstract class LeaderboardItemViewHolder {
	View itemView;
	protected long itemId;
	protected NumberFormat numberFormat;

	public LeaderboardItemViewHolder(View convertView, long currentUserId) {
		// The -1 is overwritten at once by currentUserId.
		this.itemId = -1L;
		this.itemView = convertView;
		this.itemId = currentUserId;
		this.numberFormat = NumberFormat.getIntegerInstance();
	}

	public abstract void bind(LeaderboardStatisticsData data, boolean hasSpecialHeaders);
}
