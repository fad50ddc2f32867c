/*
 * Creates a LeaderboardRankingViewHolder for each row. Because it is Serializable, it can be put
 * in a Bundle or Intent extra.
 */
package app.login;

import android.content.Context;
import android.view.View;

public final class LeaderboardViewHolderFactory implements ViewHolderFactory, java.io.Serializable {
	@Override
	public final LeaderboardItemViewHolder create(Context context, View view, long currentUserId) {
		return new LeaderboardRankingViewHolder(context, view, currentUserId);
	}
}
