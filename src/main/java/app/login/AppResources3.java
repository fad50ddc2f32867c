package app.login;

/**
 * Resource ids grouped by kind, pointing at the generated R.
 */
public final class AppResources3 {

    private AppResources3() {
    }

    public static final class LayoutIds {
        public static final int view_avatar = R.layout.view_avatar;
        public static final int view_bubble_annotation = R.layout.view_bubble_annotation;
        public static final int view_bubble_bullseye = R.layout.view_bubble_bullseye;
    }

    public static final class Ids {
        public static final int view_avatar_stats_root = R.id.view_avatar_stats_root;
        public static final int view_avatar_first_name = R.id.view_avatar_first_name;
        public static final int view_avatar_stats = R.id.view_avatar_stats;
        public static final int view_avatar_friend_requests = R.id.view_avatar_friend_requests;
        public static final int view_avatar_image = R.id.view_avatar_image;
        public static final int view_avatar_avatar = R.id.view_avatar_avatar;
        public static final int view_avatar_gold_star = R.id.view_avatar_gold_star;
        public static final int view_avatar_content = R.id.view_avatar_content;
        public static final int view_bubble_title = R.id.view_bubble_title;
        public static final int view_bubble_description = R.id.view_bubble_description;
    }

    public static final class Strings {
        public static final int friends_new_requests = R.string.friends_new_requests;
        public static final int tap_to_log_in_drawer = R.string.tap_to_log_in_drawer;
        public static final int not_logged_in_drawer = R.string.not_logged_in_drawer;
        public static final int feature_geo_tagging = R.string.feature_geo_tagging;
        public static final int feature_no_ads = R.string.feature_no_ads;
        public static final int feature_voice_feedback = R.string.feature_voice_feedback;
        public static final int feature_heart_rate = R.string.feature_heart_rate;
        public static final int feature_live_tracking = R.string.feature_live_tracking;
        public static final int feature_auto_pause = R.string.feature_auto_pause;
        public static final int colored_traces = R.string.colored_traces;
        public static final int routes = R.string.routes;
        public static final int music = R.string.music;
        public static final int feature_offline_maps = R.string.feature_offline_maps;
        public static final int feature_cadence_speed_sensor = R.string.feature_cadence_speed_sensor;
        public static final int gradient = R.string.gradient;
        public static final int smartwatch = R.string.smartwatch;
        public static final int pro_feature_advanced_statistics_on_history = R.string.pro_feature_advanced_statistics_on_history;
        public static final int pro_feature_history_filter = R.string.pro_feature_history_filter;
        public static final int pro_feature_more_activity_values = R.string.pro_feature_more_activity_values;
        public static final int pro_feature_interval_training = R.string.pro_feature_interval_training;
        public static final int pro_feature_hydration = R.string.pro_feature_hydration;
        public static final int challenge_an_activity = R.string.challenge_an_activity;
        public static final int orbit_leaderboard = R.string.orbit_leaderboard;
    }

    public static final class Drawables {
        public static final int img_user_male = R.drawable.img_user_male;
        public static final int img_user_female = R.drawable.img_user_female;
    }

    public static final class DrawableIds {
        public static final int img_onboarding_bubble_t = R.drawable.img_onboarding_bubble_t;
        public static final int img_onboarding_bubble_tl = R.drawable.img_onboarding_bubble_tl;
        public static final int img_onboarding_bubble_tr = R.drawable.img_onboarding_bubble_tr;
        public static final int img_onboarding_bubble_b = R.drawable.img_onboarding_bubble_b;
        public static final int img_onboarding_bubble_bl = R.drawable.img_onboarding_bubble_bl;
        public static final int img_onboarding_bubble_br = R.drawable.img_onboarding_bubble_br;
    }
}
