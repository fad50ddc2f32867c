/*
 * Draws the collapsing header of the gold overview screen, which shrinks the title, slides its
 * content and fades the subtitles and icon as a scroll offset grows. onFinishInflate binds the
 * child views through ViewHolder, fills the subtitles from the session's gold status and swaps an
 * ellipsized title for a short one. After that, update(offsetY, animated) must be called with each
 * new offset, since it reads the bound views. The animatedIn and animatedOut flags make each fade
 * start once when progress crosses 0.33 in either direction.
 */
package com.dradatro.android.gold.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.AppResources3;
import app.login.UserSession;

public class GoldHeaderView extends FrameLayout {

    /**
     * Height the header collapses to; update subtracts it from the header height to get the scroll
     * distance.
     */
    private float actionBarHeight;
    private ViewPropertyAnimator iconAnimator;
    private ViewPropertyAnimator subTitle1Animator;
    private ViewPropertyAnimator subTitle2Animator;
    /**
     * Starts faded in, so the first crossing above 0.33 triggers the fade out.
     */
    private boolean animatedOut = false;
    private boolean animatedIn = true;

    private ViewHolder viewHolder;

    public GoldHeaderView(Context context) {
        this(context, null);
    }

    public GoldHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated without attaching and then added, so the layout becomes this frame's only
        // child.
        addView(LayoutInflater.from(context).inflate(AppResources3.LayoutIds.view_gold_overview_header, this, false));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor no views are bound, so viewHolder stays null.
        if (isInEditMode()) {
            return;
        }

        this.actionBarHeight = getResources().getDimension(AppResources3.Dimens.gold_actionbar_height);
        this.viewHolder = new ViewHolder(this);

        updateGoldStatus();

        // A title whose last line is ellipsized is replaced with the short string. The check waits
        // for the first layout of the title, when its text layout exists.
        viewHolder.title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so the length check runs only on the first layout.
                v.removeOnLayoutChangeListener(this);
                if (isTooLong(viewHolder.title)) {
                    viewHolder.title.setText(AppResources3.Strings.gold_membership_short);
                }
            }
        });

        animatedOut = false;
        animatedIn = true;
    }

    /**
     * Gold users see both subtitles with gold texts; other users have the first subtitle hidden
     * and a different second text.
     */
    public void updateGoldStatus() {
        if (UserSession.getInstance().goldStatus.isGold()) {
            viewHolder.subTitle1.setText(AppResources3.Strings.gold_sub_title_features_golduser);
            viewHolder.subTitle1.setVisibility(VISIBLE);
            viewHolder.subTitle2.setText(AppResources3.Strings.gold_sub_title_features_2_golduser);
        } else {
            viewHolder.subTitle1.setVisibility(GONE);
            viewHolder.subTitle2.setText(AppResources3.Strings.gold_sub_title_features_2);
        }
    }

    /**
     * Cancels any running fade first, so a new target alpha is not overridden by an unfinished
     * animation.
     */
    private void setTitleAlphas(float alpha, boolean animated) {
        if (subTitle1Animator != null) {
            subTitle1Animator.cancel();
        }
        if (subTitle2Animator != null) {
            subTitle2Animator.cancel();
        }
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }

        if (animated) {
            subTitle1Animator = viewHolder.subTitle1.animate().alpha(alpha);
            subTitle2Animator = viewHolder.subTitle2.animate().alpha(alpha);
            iconAnimator = viewHolder.icon.animate().alpha(alpha);
        } else {
            viewHolder.subTitle1.setAlpha(alpha);
            viewHolder.subTitle2.setAlpha(alpha);
            viewHolder.icon.setAlpha(alpha);
        }
    }

    private float clamp(float value) {
        if (value < 0f) {
            return 0f;
        } else if (value > 1f) {
            return 1f;
        } else {
            return value;
        }
    }

    /**
     * headerHeight is the distance needed to collapse. For example, a 300 px header and a 100 px
     * action bar give 200, and an offset of 100 gives progress 0.5.
     */
    public void update(float offsetY, boolean animated) {
        float headerHeight = viewHolder.header.getHeight() - this.actionBarHeight;
        if (offsetY > headerHeight) {
            offsetY = headerHeight;
        }

        float progress = clamp(offsetY / headerHeight);

        final float offsetYHalf = offsetY / 2f;
        // The content moves down by half the offset, capped at the container's top position.
        final float translationY = offsetYHalf > viewHolder.container.getTop() ? viewHolder.container.getTop() : offsetYHalf;
        final float translationYHalfProgress = clamp(translationY / viewHolder.container.getTop()) * ((float) (viewHolder.container.getHeight() - viewHolder.titleContainer.getHeight()) / 2f);
        // Stays 0 until less than one action bar height of scrolling remains, then rises to 1 at
        // full collapse. With a 300 px header and a 100 px action bar, offset 100 gives 0, offset
        // 150 gives 0.5 and offset 200 gives 1.
        final float complementProgress = 1f - clamp((viewHolder.header.getHeight() - offsetY - actionBarHeight) / actionBarHeight);

        final float titleNewSize = 32f;
        // Scale runs from 1 down to (32 - 14) / 32 = 0.5625 at full collapse.
        final float titleNewScale = (titleNewSize - 14f * complementProgress) / titleNewSize;
        final float titleNewPos = (float) (viewHolder.container.getHeight() - viewHolder.titleContainer.getHeight()) / 2f;

        viewHolder.container.setTranslationY(translationY);
        viewHolder.header.setTranslationY(-offsetY);
        viewHolder.title.setPivotX(0f);
        // The left-centre pivot keeps the title's left edge and vertical centre in place while it
        // scales.
        viewHolder.title.setPivotY(viewHolder.title.getHeight() / 2);
        viewHolder.title.setScaleX(titleNewScale);
        viewHolder.title.setScaleY(titleNewScale);
        viewHolder.titleContainer.setTranslationY(translationYHalfProgress + titleNewPos * complementProgress);

        if ((progress > 0.33f) && animatedIn && !animatedOut) {
            animatedOut = true;
            animatedIn = false;
            setTitleAlphas(0f, animated);
        }

        // Past 0.6, alpha is set to 0 at once, which ends any fade still running.
        if ((progress > 0.6f) && animatedOut && !animatedIn) {
            setTitleAlphas(0f, false);
        }

        // Progress of exactly 0.33 triggers neither fade.
        if ((progress < 0.33f) && animatedOut && !animatedIn) {
            animatedIn = true;
            animatedOut = false;
            setTitleAlphas(1f, animated);
        }
    }

    /**
     * True when the last line of the title's layout has ellipsized characters; false while no
     * layout exists yet.
     */
    private boolean isTooLong(TextView view) {
        Layout layout = view.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    final class ViewHolder {
        public View header;
        public View container;
        public View titleContainer;
        public TextView title;
        public TextView subTitle1;
        public TextView subTitle2;
        public ImageView icon;

        public ViewHolder(View rootView) {
            header = rootView.findViewById(AppResources3.Ids.view_gold_overview_header);
            titleContainer = rootView.findViewById(AppResources3.Ids.view_gold_overview_header_title_container);
            title = (TextView) rootView.findViewById(AppResources3.Ids.view_gold_overview_header_title);
            subTitle1 = (TextView) rootView.findViewById(AppResources3.Ids.view_gold_overview_header_sub_title_1);
            subTitle2 = (TextView) rootView.findViewById(AppResources3.Ids.view_gold_overview_header_sub_title_2);
            icon = (ImageView) rootView.findViewById(AppResources3.Ids.view_gold_overview_header_icon);
            container = rootView.findViewById(AppResources3.Ids.view_gold_overview_header_container);
        }
    }
}
