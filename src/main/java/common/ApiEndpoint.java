/*
 * Lists the server API paths, one fixed path per endpoint. buildPath fills the %s placeholders of
 * the parameterised paths in order.
 */
package common;

import java.util.Locale;

/**
 * Paths of the server API called by Webservice; each path is appended to the base url given to
 * Webservice.init, with any "%s" placeholders filled from the request's path parameters.
 */
public enum ApiEndpoint {
    REGISTER_USER("/auth/register"),
    LOGIN_USER("/auth/login"),
    LOGIN_FACEBOOK_USER("/auth/login/facebook"),
    LOGIN_V2("/auth/v2/login/%s"),
    LOGOUT("/auth/logout"),
    RESET_PASSWORD("/auth/password/reset"),
    CHECK_USER_EXISTS("/auth/user/exists"),
    USERS_ME("/users/me"),
    USER_DATA("/users/%s/data"),
    USER_AVATAR("/users/%s/avatar"),
    APP_SETTINGS("/app/settings"),
    SERVER_INFO("/app/server_info"),
    REPORT_APP_EVENT("/app/events"),
    REDEEM_PROMO_CODE("/promotion/redeem"),
    PURCHASE_GOLD("/gold/v2/purchase"),
    CONNECT_MFP("/ext/mfp/connect"),
    GAMIFICATION("/gamification"),
    LEADERBOARD_LANDING_PAGE("/statistics/leaderboard/%s"),
    LEADERBOARD_STATISTICS("/statistics/leaderboard/%s/%s"),
    RUN_SESSION_UPLOAD("/sportsession/upload"),
    SYNC_SESSION("/sportsession/v2/sync"),
    SOCIAL_MEDIA_POST("/socialmedia/post");

    private final String path;

    ApiEndpoint(String path) {
        this.path = path;
    }

    /**
     * Returns the endpoint's path with its placeholders replaced by params in order; null params
     * leave a path without placeholders unchanged.
     */
    public static String buildPath(ApiEndpoint endpoint, String[] params) {
        // With null params the path comes back as stored, so a path with placeholders keeps its
        // raw %s.
        if (params == null) {
            return endpoint.path;
        }
        // Locale.US keeps the formatting independent of the device locale. For example,
        // LEADERBOARD_STATISTICS with {"a", "b"} gives "/statistics/leaderboard/a/b"; too few
        // params make String.format throw.
        return String.format(Locale.US, endpoint.path, (Object[]) params);
    }
}
