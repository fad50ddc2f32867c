/*
 * Gathers resource ids for several screens, views, popups and a fragment as int constants, one
 * nested class per resource kind. Each field copies the R field of the same name. All of them are
 * plain ints, so the compiler does not check that an id of one kind is passed where another kind
 * is expected. The nested class a constant sits in is the only hint to its kind, and a renamed
 * resource must be renamed here as well.
 */
package app.login;

/**
 * Resource ids grouped by kind, pointing at the generated R.
 */
public final class AppResources3 {

    /**
     * The outer class only namespaces the groups, and its private constructor keeps it from being
     * instantiated. The nested classes declare no constructor, so they keep the default public
     * one.
     */
    private AppResources3() {
    }

    /**
     * Layout ids are what LayoutInflater.inflate or setContentView take. view_gold_overview_header
     * also appears in Ids, but there it copies an R.id field and here an R.layout field. They are
     * distinct resources, yet swapping them still compiles.
     */
    public static final class LayoutIds {
        public static final int activity_gold = R.layout.activity_gold;
        public static final int view_gold_overview_header = R.layout.view_gold_overview_header;
        public static final int notification = R.layout.notification;
        public static final int dialog_seekbar = R.layout.dialog_seekbar;
        public static final int view_avatar = R.layout.view_avatar;
        public static final int view_bubble_annotation = R.layout.view_bubble_annotation;
        public static final int view_bubble_bullseye = R.layout.view_bubble_bullseye;
        public static final int popup_dradatro_content = R.layout.popup_dradatro_content;
        public static final int popup_dradatro_item = R.layout.popup_dradatro_item;
        public static final int fragment_sharing = R.layout.fragment_sharing;
        public static final int list_item_drawer_divider = R.layout.list_item_drawer_divider;
    }

    /**
     * View ids are for findViewById on a hierarchy that shows the matching layout. An id that is
     * absent from the searched hierarchy yields null rather than an exception, so a wrong id shows
     * up only at run time.
     */
    public static final class Ids {
        public static final int activity_gold_back = R.id.activity_gold_back;
        public static final int activity_gold_root = R.id.activity_gold_root;
        public static final int activity_gold_container = R.id.activity_gold_container;
        public static final int view_gold_overview_header = R.id.view_gold_overview_header;
        public static final int view_gold_overview_header_title_container = R.id.view_gold_overview_header_title_container;
        public static final int view_gold_overview_header_title = R.id.view_gold_overview_header_title;
        public static final int view_gold_overview_header_sub_title_1 = R.id.view_gold_overview_header_sub_title_1;
        public static final int view_gold_overview_header_sub_title_2 = R.id.view_gold_overview_header_sub_title_2;
        public static final int view_gold_overview_header_icon = R.id.view_gold_overview_header_icon;
        public static final int view_gold_overview_header_container = R.id.view_gold_overview_header_container;
        public static final int notification_title = R.id.notification_title;
        public static final int notification_text = R.id.notification_text;
        public static final int notification_button1 = R.id.notification_button1;
        public static final int notification_button2 = R.id.notification_button2;
        public static final int notification_icon = R.id.notification_icon;
        public static final int dialog_seekbar_seekbar = R.id.dialog_seekbar_seekbar;
        public static final int dialog_seekbar_description = R.id.dialog_seekbar_description;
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
        public static final int popup_dradatro_root = R.id.popup_dradatro_root;
        public static final int popup_dradatro_list = R.id.popup_dradatro_list;
        public static final int popup_dradatro_item_title = R.id.popup_dradatro_item_title;
        public static final int popup_dradatro_item_icon = R.id.popup_dradatro_item_icon;
        public static final int fragment_sharing_image_divider = R.id.fragment_sharing_image_divider;
        public static final int fragment_sharing_apps_container = R.id.fragment_sharing_apps_container;
        public static final int fragment_sharing_switch_twitter = R.id.fragment_sharing_switch_twitter;
        public static final int fragment_sharing_switch_facebook = R.id.fragment_sharing_switch_facebook;
        public static final int fragment_sharing_loading_container = R.id.fragment_sharing_loading_container;
        public static final int fragment_sharing_facebook_account_name = R.id.fragment_sharing_facebook_account_name;
        public static final int fragment_sharing_twitter_account_name = R.id.fragment_sharing_twitter_account_name;
    }

    /**
     * String ids are turned into text with Context.getString or Resources.getString. The constants
     * do not show whether a text expects format arguments, so check the resource before calling
     * getString without them. gold_sub_title_features_2 and gold_sub_title_features_2_golduser are
     * separate entries, not variants of one.
     */
    public static final class Strings {
        public static final int choose_photo = R.string.choose_photo;
        public static final int flavor_contentprovider_shared_files = R.string.flavor_contentprovider_shared_files;
        public static final int gold_membership_short = R.string.gold_membership_short;
        public static final int gold_sub_title_features_golduser = R.string.gold_sub_title_features_golduser;
        public static final int gold_sub_title_features_2_golduser = R.string.gold_sub_title_features_2_golduser;
        public static final int gold_sub_title_features_2 = R.string.gold_sub_title_features_2;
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
        public static final int share_facebook_app_not_installed_hint = R.string.share_facebook_app_not_installed_hint;
        public static final int no_network = R.string.no_network;
        public static final int sharing_failed_for_provider = R.string.sharing_failed_for_provider;
        public static final int facebook = R.string.facebook;
        public static final int sharing_started_in_background = R.string.sharing_started_in_background;
        public static final int facebook_relogin_message = R.string.facebook_relogin_message;
        public static final int facebook_login_expired = R.string.facebook_login_expired;
    }

    /**
     * img_user_male and img_user_female also exist in AppResources2.DrawableRes. Both copy the
     * same R fields, so they hold equal values and either class can be used. These ids become
     * Drawable objects through setImageResource or ContextCompat.getDrawable.
     */
    public static final class Drawables {
        public static final int img_user_male = R.drawable.img_user_male;
        public static final int img_user_female = R.drawable.img_user_female;
        public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
    }

    /**
     * This is a dimension id, not a size. getDimensionPixelSize or getDimension turns it into
     * pixels for the current screen density.
     */
    public static final class Dimens {
        public static final int gold_actionbar_height = R.dimen.gold_actionbar_height;
    }

    /**
     * A style id, for APIs that take a style or theme resource, such as a ContextThemeWrapper or a
     * view's defStyleRes argument.
     */
    public static final class Styles {
        public static final int DradatroPopup = R.style.DradatroPopup;
    }

    /**
     * These are colour ids, not colour values; ContextCompat.getColor gives the ARGB int. Passing
     * one of these ids where a colour value is expected compiles, but it paints the wrong colour.
     */
    public static final class ColorIds {
        public static final int primary = R.color.primary;
        public static final int text_color_primary = R.color.text_color_primary;
        public static final int primary_light = R.color.primary_light;
    }

    /**
     * Six bubble images that differ only in their name suffix: t, tl, tr, b, bl and br. Code that
     * maps a position to one of them needs all six resources to exist.
     */
    public static final class DrawableIds {
        public static final int img_onboarding_bubble_t = R.drawable.img_onboarding_bubble_t;
        public static final int img_onboarding_bubble_tl = R.drawable.img_onboarding_bubble_tl;
        public static final int img_onboarding_bubble_tr = R.drawable.img_onboarding_bubble_tr;
        public static final int img_onboarding_bubble_b = R.drawable.img_onboarding_bubble_b;
        public static final int img_onboarding_bubble_bl = R.drawable.img_onboarding_bubble_bl;
        public static final int img_onboarding_bubble_br = R.drawable.img_onboarding_bubble_br;
    }

    /**
     * Raw resource ids. Resources.openRawResource opens each one as an InputStream of the file's
     * bytes, which the caller has to close.
     */
    public static final class RawIds {
        public static final int license_glide = R.raw.license_glide;
        public static final int license_nordic_semiconductor = R.raw.license_nordic_semiconductor;
    }
}
