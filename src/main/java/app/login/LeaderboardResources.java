/*
 * Gives the leaderboard classes constant names for the generated R ids of layouts, view ids, a
 * menu, a color and drawables, grouped by kind, so they use these names and not R directly.
 */
package app.login;

import com.dradatro.android.situp.lite.R;

/**
 * Resource ids of the leaderboard screen, pointing at the generated R ids.
 */
public final class LeaderboardResources {
    /**
     * The private constructor means only the static constants are used.
     */
    private LeaderboardResources() {
    }

    /**
     * LeaderboardFragment and LeaderboardAdapter inflate these layouts.
     */
    public static final class LayoutIds {
        public static final int activity_leaderboard = R.layout.activity_leaderboard;
        public static final int fragment_leaderboard = R.layout.fragment_leaderboard;
        public static final int fragment_leaderboard_page = R.layout.fragment_leaderboard_page;
        public static final int list_item_leaderboard_ranking = R.layout.list_item_leaderboard_ranking;
    }

    public static final class Ids {
        public static final int activity_leaderboard_container = R.id.activity_leaderboard_container;
        public static final int fragment_leaderboard_list = R.id.fragment_leaderboard_list;
        public static final int fragment_leaderboard_pager = R.id.fragment_leaderboard_pager;
        /**
         * The menu item that shows progress while leaderboard requests run.
         */
        public static final int menu_base_progress = R.id.menu_base_progress;
        public static final int list_item_leaderboard_ranking_rank = R.id.list_item_leaderboard_ranking_rank;
        public static final int list_item_leaderboard_ranking_rank2 = R.id.list_item_leaderboard_ranking_rank2;
        public static final int list_item_leaderboard_ranking_avatar = R.id.list_item_leaderboard_ranking_avatar;
        public static final int list_item_leaderboard_ranking_name = R.id.list_item_leaderboard_ranking_name;
        public static final int list_item_leaderboard_ranking_score = R.id.list_item_leaderboard_ranking_score;
    }

    public static final class MenuIds {
        public static final int menu_base = R.menu.menu_base;
    }

    public static final class ColorIds {
        public static final int accent = R.color.accent;
    }

    public static final class DrawableIds {
        public static final int user_default_pic = R.drawable.user_default_pic;
        /**
         * The constant's name and the drawable it points at differ: it refers to the background of
         * the current user's row.
         */
        public static final int background_actionbar = R.drawable.background_leaderboard_current_user;
    }
}
