/*
 * Implementations build one row holder from an inflated view, given the Context and the current
 * user's id.
 */
package app.login;

import android.content.Context;
import android.view.View;

/**
 * Creates the row holder for each item of a date page's list (the leaderboard rows).
 */
public interface ViewHolderFactory {
    LeaderboardItemViewHolder create(Context context, View view, long currentUserId);
}
