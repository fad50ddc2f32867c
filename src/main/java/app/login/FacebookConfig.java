/*
 * Immutable holder of the values given to its constructor, returned unchanged by its getters.
 * Nothing here is checked or defaulted.
 */
package app.login;

import com.dradatro.android.interfaces.FacebookAppInterface;

/**
 * The app's Facebook settings: app id, App Events id (empty: the app id) and the app-side hooks.
 */
public final class FacebookConfig {
    private final String appId;
    private final String appEventsId;
    private final FacebookAppInterface facebookAppInterface;

    public FacebookConfig(String appId, String appEventsId, FacebookAppInterface facebookAppInterface) {
        this.appId = appId;
        this.appEventsId = appEventsId;
        this.facebookAppInterface = facebookAppInterface;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returned exactly as given, even when empty; this class never puts the app id in its place.
     */
    public String getAppEventsId() {
        return appEventsId;
    }

    public FacebookAppInterface getFacebookAppInterface() {
        return facebookAppInterface;
    }
}
