/*
 * Fills the records and badges screen from two collection lists that a subclass hands in.
 * showRecordsAndBadges clears and refills both containers, the abstract branch hooks supply labels
 * and icons, and onRecordsChanged receives this app's own record collection. onCreateView binds
 * the avatar and the two containers that later fills depend on. An avatar change goes from the
 * avatar tap through the photo picker to onActivityResult, which uploads the chosen file.
 */
package app.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.gamification.data.AppBadgeCollection;
import com.dradatro.android.gamification.data.AppRecordCollection;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.BadgeGroup;
import com.dradatro.android.gamification.data.Record;
import com.dradatro.android.situp.lite.R;

import java.util.List;

/**
 * Base of the records and badges ("Me") screen: the user's avatar, one record row per exercise
 * branch (primaryContainer) and the badges of each branch (secondaryContainer). Subclasses name
 * the branches and load the collections.
 */
public abstract class BaseGamificationFragment extends Fragment {
    ImageView avatarView;
    LinearLayout primaryContainer;
    LinearLayout secondaryContainer;
    /**
     * One picker per fragment keeps the photo file between starting the camera and reading its
     * result in onActivityResult.
     */
    final PhotoPicker photoPicker = new PhotoPicker("avatar");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamification, container, false);
        this.avatarView = (ImageView) view.findViewById(R.id.fragment_gamification_avatar);
        this.primaryContainer = (LinearLayout) view.findViewById(R.id.fragment_gamification_records);
        this.secondaryContainer = (LinearLayout) view.findViewById(R.id.fragment_gamification_badges);
        // The leaderboard opens on the current week's page.
        view.findViewById(R.id.fragment_gamification_leaderboard).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), LeaderboardActivity.class).putExtra("type", 0)));
        UserAvatars.loadUserAvatar(this.avatarView);
        // A logged-in user taps the avatar to take or pick a new photo; it is uploaded as the avatar.
        this.avatarView.setOnClickListener(v -> {
            if (UserSession.getInstance().isLoggedIn()) {
                this.photoPicker.pickWithCamera(this);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo file is uploaded only when the picker accepts the result; any other activity
        // result falls through untouched.
        if (this.photoPicker.onActivityResult(getActivity(), requestCode, resultCode, data)) {
            UserHelper.uploadAvatar(getActivity(), this.photoPicker.getPhotoFile(), new AvatarUploadCallback(this));
        }
    }

    /** Label of a branch's count, e.g. "push-ups". */
    protected abstract String getBadgeText(String appBranch);

    /** Icon of a branch; null when there is none. */
    protected abstract Drawable getBadgeIcon(String appBranch);

    /** The branch of this app. */
    protected abstract String getAppBranch();

    /** Called with the record collection of this app's branch each time records are shown. */
    public void onRecordsChanged(AppRecordCollection appRecordCollection) {
    }

    /**
     * Shows one row per record collection (its best value) and, per badge collection, how many
     * badges are earned followed by one row per badge. Branches without badges show no badge rows.
     */
    protected void showRecordsAndBadges(List<AppRecordCollection> records, List<AppBadgeCollection> badges) {
        // Records may arrive before the view exists or after the fragment has left its activity;
        // in that case there is nothing to fill and the call is dropped.
        if (this.primaryContainer == null || getActivity() == null) {
            return;
        }
        // Both containers are cleared first, so each call is a full redraw and repeated calls do
        // not stack duplicate rows.
        this.primaryContainer.removeAllViews();
        this.secondaryContainer.removeAllViews();
        for (AppRecordCollection collection : records) {
            // Best starts at zero, so an empty collection, or one with only negative values, shows
            // 0; for example, values 12, 30 and 25 show 30.
            int best = 0;
            for (Record record : collection.getRecords()) {
                best = Math.max(best, record.getValue());
            }
            this.primaryContainer.addView(row(collection.getAppBranch(),
                    getString(R.string.gamification_record_row, getBadgeText(collection.getAppBranch()), best)));
            // Only a collection whose branch matches this app's branch is passed on; if several
            // match, the hook runs once for each.
            if (collection.getAppBranch().equals(getAppBranch())) {
                onRecordsChanged(collection);
            }
        }
        for (AppBadgeCollection collection : badges) {
            // A branch whose badge collection is null gets no rows at all, not even a count row.
            if (collection == null) {
                continue;
            }
            // The count row is formatted with the label, getBadgeCount(true) and
            // getBadgeCount(false), in the order the string resource takes them.
            this.secondaryContainer.addView(row(collection.getAppBranch(), getString(R.string.gamification_badge_count,
                    getBadgeText(collection.getAppBranch()), collection.getBadgeCount(true), collection.getBadgeCount(false))));
            for (BadgeGroup group : collection.getBadgeGroups()) {
                for (Badge badge : group.getBadges()) {
                    // Badge rows pass a null branch, so row() gives them no icon.
                    TextView badgeRow = row(null, badge.getTitle());
                    // Unfulfilled badges are drawn as disabled rows.
                    badgeRow.setEnabled(badge.isFulfilled());
                    badgeRow.setTag(badge);
                    this.secondaryContainer.addView(badgeRow);
                }
            }
        }
    }

    private TextView row(String appBranch, String text) {
        TextView row = new TextView(getActivity());
        row.setText(text);
        // Padding and the icon gap are raw pixels, not scaled by density, so they look smaller on
        // denser screens.
        row.setPadding(0, 8, 0, 8);
        // getBadgeIcon is asked only for branch rows; a null icon leaves the row with no left
        // drawable.
        Drawable icon = appBranch == null ? null : getBadgeIcon(appBranch);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        row.setCompoundDrawablePadding(16);
        return row;
    }

    /** Opens a link of the screen (e.g. another app's store page) in the browser. */
    void handleClick(String link) {
        // If no installed app can open the parsed URI, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
