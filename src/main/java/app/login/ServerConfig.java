package app.login;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * The app server's base url, as the network client uses it (AppRouter).
 */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getBaseUrl() {
        return new AppRouter(RtApplication.getInstance()).getBaseUrl();
    }
}
