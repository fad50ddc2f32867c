/*
 * Reads the login client id and secret from string resources of the global RtApplication instance
 * each time they are requested, caching nothing.
 */
package app.login;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * The Application's AppSettingsSource: the login client credentials from the app's resources.
 */
public final class AppSettingsProvider implements AppSettingsSource {

    @Override
    public String getClientId() {
        return RtApplication.getInstance().getString(R.string.login_client_id);
    }

    @Override
    public String getClientSecret() {
        return RtApplication.getInstance().getString(R.string.login_client_secret);
    }
}
