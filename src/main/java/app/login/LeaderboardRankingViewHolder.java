/*
 * Fills one leaderboard row: the name, the score, a circular avatar whose stroke colour marks the
 * current user or a friend, a highlight on the current user's row, and the rank. When headers are
 * special, the row shows an entry number with the rank in brackets. Views and colours are looked
 * up once in the constructor. bind rewrites every shown field on each call, so a reused row keeps
 * nothing from its earlier data.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

public final class LeaderboardRankingViewHolder extends LeaderboardItemViewHolder {
	private int accentColor;
	ImageView avatarView;
	private int currentUserAvatarColor;
	private int currentUserTextColor;
	private int defaultAvatarColor;
	private int friendAvatarColor;
	TextView nameView;
	TextView rankingView;
	View rootView;
	TextView scoreView;
	private float strokeWidth;
	TextView secondaryRankView;

	public LeaderboardRankingViewHolder(Context context, View view, long currentUserId) {
		super(view, currentUserId);

		this.rootView = view;

		this.rankingView = (TextView) view.findViewById(LeaderboardResources.Ids.list_item_leaderboard_ranking_rank);
		this.avatarView = (ImageView) view.findViewById(LeaderboardResources.Ids.list_item_leaderboard_ranking_avatar);
		this.nameView = (TextView) view.findViewById(LeaderboardResources.Ids.list_item_leaderboard_ranking_name);
		this.scoreView = (TextView) view.findViewById(LeaderboardResources.Ids.list_item_leaderboard_ranking_score);
		this.secondaryRankView = (TextView) view.findViewById(LeaderboardResources.Ids.list_item_leaderboard_ranking_rank2);
		this.accentColor = context.getResources().getColor(LeaderboardResources.ColorIds.accent);
		// -1 is opaque white as an ARGB colour. It is used for the current user's score text and
		// avatar stroke.
		this.currentUserTextColor = -1;
		this.currentUserAvatarColor = -1;
		this.friendAvatarColor = this.accentColor;
		this.defaultAvatarColor = this.accentColor;
		this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());
	}

	@Override
	public final void bind(LeaderboardStatisticsData data, boolean hasSpecialHeaders) {
		this.nameView.setText(data.getName());

		float score = data.getScore().floatValue();
		// A score of zero shows as "-". Other scores are truncated toward zero, so 12.9 becomes
		// "12".
		if (score == 0.0f) {
			this.scoreView.setText("-");
		} else {
			this.scoreView.setText("" + (int) score);
		}

		int userId = data.getUserId().intValue();
		int strokeColor;
		// The int user id widens to long for the comparison. A null or false friend flag falls
		// through to the default colour.
		if (userId == this.itemId) {
			strokeColor = this.currentUserAvatarColor;
		} else if (data.getIsFriend() != null && data.getIsFriend().booleanValue()) {
			strokeColor = this.friendAvatarColor;
		} else {
			strokeColor = this.defaultAvatarColor;
		}

		// With no avatar URL, the default picture loads as a placeholder. Both branches apply the
		// same circular stroke transform.
		if (TextUtils.isEmpty(data.getAvatarUrl())) {
			ImageRequestBuilder imageRequest = ImageRequestBuilder.of(this.avatarView.getContext());
			imageRequest.placeholder = LeaderboardResources.DrawableIds.user_default_pic;

			BitmapTransform circleGreenTransform = new BitmapTransform(this.avatarView.getContext(), strokeColor);
			NullChecks.checkNotNull(circleGreenTransform, "transformation");
			imageRequest.transformations.add(circleGreenTransform);

			ImageLoader.load(imageRequest).into(this.avatarView);
		} else {
			ImageRequestBuilder imageRequest = ImageRequestBuilder.of(this.avatarView.getContext());
			// For example, "u1.avatar.png" becomes "u1avatar.avatar.png". If the load fails, the
			// default picture is shown instead.
			imageRequest.url = data.getAvatarUrl().replace(".avatar.", "avatar.avatar.");

			BitmapTransform circleGreenTransform = new BitmapTransform(this.avatarView.getContext(), strokeColor);
			NullChecks.checkNotNull(circleGreenTransform, "transformation");
			imageRequest.transformations.add(circleGreenTransform);

			imageRequest.errorRes = LeaderboardResources.DrawableIds.user_default_pic;
			ImageLoader.load(imageRequest).into(this.avatarView);
		}

		// Both branches set the colour and the background, so a recycled row never keeps another
		// user's highlight. Passing 0 clears the background.
		if (data.getUserId().intValue() == this.itemId) {
			this.scoreView.setTextColor(this.currentUserTextColor);
			this.rootView.setBackgroundResource(LeaderboardResources.DrawableIds.background_actionbar);
		} else {
			this.scoreView.setTextColor(this.accentColor);
			this.rootView.setBackgroundResource(0);
		}

		// For example, entry 5 with rank 3 shows "5" and "(3)". If the two are equal or either is
		// null, only the rank shows, or "-" when the rank is null.
		if (hasSpecialHeaders && data.getEntryNumber() != null && data.getRank() != null && data.getEntryNumber().intValue() != data.getRank().intValue()) {
			this.rankingView.setText(this.numberFormat.format(data.getEntryNumber()));
			this.secondaryRankView.setVisibility(View.VISIBLE);
			this.secondaryRankView.setText("(" + this.numberFormat.format(data.getRank()) + ")");
		} else {
			this.secondaryRankView.setVisibility(View.GONE);
			if (data.getRank() != null) {
				// numberFormat groups digits by locale, for example 12345 as "12,345" in English.
				this.rankingView.setText(this.numberFormat.format(data.getRank()));
			} else {
				this.rankingView.setText("-");
			}
		}
	}
}
