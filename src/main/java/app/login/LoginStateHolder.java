package app.login;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * State of one login screen that outlives configuration changes: the app's login settings and the
 * user data handed in (null when none was given).
 */
public final class LoginStateHolder {
    final AppSettingsSource config;
    final UserData userData;

    public LoginStateHolder(AppSettingsSource config, UserData userData) {
        this.config = config;
        this.userData = userData;
    }
}
