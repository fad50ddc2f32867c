/*
 * A FrameLayout that shows the current user's avatar image, first name, a stats line, a
 * friend-request badge and a gold star. Every constructor inflates and binds the layout, and the
 * view then takes state from setters and from UserSession. While attached, it subscribes to
 * changes in name, profile and avatar URL and refreshes on each one. Text updates go through a
 * posted Runnable that reads the fields when it runs, so the latest loggedIn, firstName, statsData
 * and openFriendRequests values are the ones shown. Taps on the avatar or the stats row are
 * forwarded to an AvatarClickListener, and detaching drops the subscription and any pending posts.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;

public final class AvatarView extends FrameLayout implements View.OnClickListener {
    /**
     * Badge count; any value above zero replaces the stats text with the new-requests string while
     * logged in.
     */
    private int openFriendRequests;
    protected TextView firstNameText;
    protected TextView statsText;
    protected TextView friendRequestsText;
    protected ImageView avatarImage;
    protected FrameLayout avatarFrame;
    protected ImageView goldStarImage;
    protected FrameLayout contentFrame;
    /**
     * Holds the profile subscription made in onAttachedToWindow; cleared in onDetachedFromWindow.
     */
    private final SubscriptionBag subscriptions = new SubscriptionBag();
    private String firstName;
    private boolean goldUser;
    /**
     * Copied from UserSession only in refresh, so it stays false until the first refresh and
     * earlier posted updates show the logged-out texts.
     */
    private boolean loggedIn;
    /**
     * Created in initView on the Looper of the thread that builds the view; every text update is
     * posted to it.
     */
    private Handler handler;
    AvatarClickListener onAvatarClickListener;
    /**
     * Shown in statsText only while logged in with no open friend requests.
     */
    private String statsData;

    private boolean hasFriendRequests = false;

    /**
     * Inflates view_avatar straight into this view, then wires both the avatar frame and the stats
     * root to onClick. goldUser is still false here, so the star starts INVISIBLE.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(AppResources3.LayoutIds.view_avatar, this, true);
        bindViews(view);
        avatarFrame.setOnClickListener(this);
        view.findViewById(AppResources3.Ids.view_avatar_stats_root).setOnClickListener(this);
        updateGoldStarVisibility();
        handler = new Handler();
    }

    private void bindViews(View view) {
        firstNameText = (TextView)view.findViewById(AppResources3.Ids.view_avatar_first_name);
        statsText = (TextView)view.findViewById(AppResources3.Ids.view_avatar_stats);
        friendRequestsText = (TextView)view.findViewById(AppResources3.Ids.view_avatar_friend_requests);
        avatarImage = (ImageView)view.findViewById(AppResources3.Ids.view_avatar_image);
        avatarFrame = (FrameLayout)view.findViewById(AppResources3.Ids.view_avatar_avatar);
        goldStarImage = (ImageView)view.findViewById(AppResources3.Ids.view_avatar_gold_star);
        contentFrame = (FrameLayout)view.findViewById(AppResources3.Ids.view_avatar_content);
    }

    /**
     * The cast requires contentFrame to carry FrameLayout params; calling setLayoutParams again is
     * what makes the new margin take effect in layout.
     */
    public final void setContentMarginTop(int topMargin) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams)this.contentFrame.getLayoutParams();
        layoutParams.topMargin = topMargin;
        this.contentFrame.setLayoutParams(layoutParams);
    }

    /**
     * Stores the text and posts the shared update. With 2 open requests the badge shows "2" and
     * statsText shows the new-requests string, so statsData stays hidden until the count drops to
     * 0.
     */
    public final void setStatsData(String statsData) {
        this.statsData = statsData;
        this.handler.post((Runnable)(new Runnable() {
            public final void run() {
                if(AvatarView.this.loggedIn) {
                    if(AvatarView.this.openFriendRequests > 0) {
                        AvatarView.this.friendRequestsText.setVisibility(View.VISIBLE);
                        AvatarView.this.friendRequestsText.setText((CharSequence)String.valueOf(AvatarView.this.openFriendRequests));
                        AvatarView.this.statsText.setText((CharSequence)AvatarView.this.getResources().getString(AppResources3.Strings.friends_new_requests));
                    } else {
                        AvatarView.this.friendRequestsText.setVisibility(View.GONE);
                        AvatarView.this.statsText.setText((CharSequence)AvatarView.this.statsData);
                    }

                    AvatarView.this.firstNameText.setText((CharSequence)AvatarView.this.firstName);
                } else {
                    AvatarView.this.firstNameText.setText(AppResources3.Strings.tap_to_log_in_drawer);
                    AvatarView.this.statsText.setText(AppResources3.Strings.not_logged_in_drawer);
                    AvatarView.this.friendRequestsText.setVisibility(View.GONE);
                }

            }
        }));
    }

    public final void setGoldUser(boolean goldUser) {
        this.goldUser = goldUser;
        this.updateGoldStarVisibility();
    }

    /**
     * A count such as 3 shows the badge "3"; zero or a negative count hides the badge and restores
     * statsData in the posted update.
     */
    public final void setOpenFriendRequests(int openFriendRequests) {
        this.openFriendRequests = openFriendRequests;
        if(this.openFriendRequests > 0) {
            hasFriendRequests = true;
        }

        this.handler.post((Runnable)(new Runnable() {
            public final void run() {
                if(AvatarView.this.loggedIn) {
                    if(AvatarView.this.openFriendRequests > 0) {
                        AvatarView.this.friendRequestsText.setVisibility(View.VISIBLE);
                        AvatarView.this.friendRequestsText.setText((CharSequence)String.valueOf(AvatarView.this.openFriendRequests));
                        AvatarView.this.statsText.setText((CharSequence)AvatarView.this.getResources().getString(AppResources3.Strings.friends_new_requests));
                    } else {
                        AvatarView.this.friendRequestsText.setVisibility(View.GONE);
                        AvatarView.this.statsText.setText((CharSequence)AvatarView.this.statsData);
                    }

                    AvatarView.this.firstNameText.setText((CharSequence)AvatarView.this.firstName);
                } else {
                    AvatarView.this.firstNameText.setText(AppResources3.Strings.tap_to_log_in_drawer);
                    AvatarView.this.statsText.setText(AppResources3.Strings.not_logged_in_drawer);
                    AvatarView.this.friendRequestsText.setVisibility(View.GONE);
                }

            }
        }));
    }

    /**
     * Returns early when the layout has no star view. INVISIBLE rather than GONE keeps the star's
     * space, so layout does not shift when gold status changes.
     */
    private void updateGoldStarVisibility() {
        if(this.goldStarImage == null) {
            return;
        }
        if(this.goldUser) {
            this.goldStarImage.setVisibility(View.VISIBLE);
            return;
        } else {
            this.goldStarImage.setVisibility(View.INVISIBLE);
            return;
        }
    }

    /**
     * Does nothing while loggedIn is false, so loggedIn must be set first, as refresh does. A
     * gender of "M" or "m" picks the male placeholder; any other value picks the female one.
     */
    public final void setImage(String imageUrl) {
        if(this.loggedIn) {
            ImageRequestBuilder request = ImageRequestBuilder.with(this.avatarImage.getContext());
            request.url = imageUrl;
            request.placeholderResId = UserSession.get().gender.get().equalsIgnoreCase("M") ? AppResources3.Drawables.img_user_male:AppResources3.Drawables.img_user_female;
            ImageLoader.load(request).into(avatarImage);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in edit mode so the layout preview never touches UserSession.
        if(!this.isInEditMode()) {
            UserSession user = UserSession.get();
            // combineLatest emits only after all three sources have emitted once, then on any
            // change. Results move to the main thread before AvatarRefreshConsumer calls refresh.
            this.subscriptions.add(Observable.combineLatest(user.firstName.observe(), user.profileDetails.observe(), user.avatarUrl.observe(), UserSession::combineProfileUpdates).observeOn(MainThreadSchedulers.mainThread()).subscribe((ThrowingConsumer)(new AvatarRefreshConsumer(this))));
            // Fills the view at once instead of waiting for the first combined emission.
            this.refresh();
        }
    }

    /**
     * loggedIn must be read before setImage because setImage checks it; the texts are then applied
     * later by the posted Runnable.
     */
    public final void refresh() {
        UserSession user = UserSession.get();
        this.firstName = user.firstName.get();
        this.loggedIn = user.isLoggedIn();
        this.setImage(user.avatarUrl.get());
        this.handler.post((Runnable)(new Runnable() {
            public final void run() {
                if(AvatarView.this.loggedIn) {
                    if(AvatarView.this.openFriendRequests > 0) {
                        AvatarView.this.friendRequestsText.setVisibility(View.VISIBLE);
                        AvatarView.this.friendRequestsText.setText((CharSequence)String.valueOf(AvatarView.this.openFriendRequests));
                        AvatarView.this.statsText.setText((CharSequence)AvatarView.this.getResources().getString(AppResources3.Strings.friends_new_requests));
                    } else {
                        AvatarView.this.friendRequestsText.setVisibility(View.GONE);
                        AvatarView.this.statsText.setText((CharSequence)AvatarView.this.statsData);
                    }

                    AvatarView.this.firstNameText.setText((CharSequence)AvatarView.this.firstName);
                } else {
                    AvatarView.this.firstNameText.setText(AppResources3.Strings.tap_to_log_in_drawer);
                    AvatarView.this.statsText.setText(AppResources3.Strings.not_logged_in_drawer);
                    AvatarView.this.friendRequestsText.setVisibility(View.GONE);
                }

            }
        }));
    }

    /**
     * Clearing stops refresh calls after detach, and removeCallbacksAndMessages(null) drops every
     * pending text update still queued on the handler.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(!this.isInEditMode()) {
            if(this.subscriptions != null) {
                this.subscriptions.clear();
            }

            this.handler.removeCallbacksAndMessages((Object)null);
        }
    }

    public final void setOnAvatarClickListener(AvatarClickListener listener) {
        this.onAvatarClickListener = listener;
    }

    /**
     * With no listener set, taps are ignored.
     */
    @Override
    public final void onClick(View view) {
        if(this.onAvatarClickListener != null) {
            // Clicks on the avatar and on the stats line go to the listener.
            view.getId();
            this.onAvatarClickListener.onAvatarClick(view);
        }
    }

    /**
     * Each constructor ends in initView, so views built in code or from XML both get the layout,
     * click wiring and handler.
     */
    public AvatarView(Context context) {
        super(context);
        this.initView(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Told of a tap on the avatar or on the stats line.
     */
    public interface AvatarClickListener {
        void onAvatarClick(View view);
    }
}
