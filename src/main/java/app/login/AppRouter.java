/*
 * Supplies a NetworkConfiguration from an Android Context. It provides the base url, the headers
 * and app info built per call by ApiConfig.HeaderBuilder, and the access token held by Webservice.
 */
package app.login;

import android.content.Context;

import com.dradatro.android.webservice.Webservice;

/**
 * The app's network configuration: base url from a setting, device headers, and the token of the
 * logged-in user as held by Webservice.
 */
public final class AppRouter implements NetworkConfiguration {
    private final Context context;

    public AppRouter(Context context) {
        this.context = context;
    }

    /**
     * The setting "net.base.url" (a system property, so a run can point the app at a server on
     * this machine) or else the address in resources.
     */
    @Override
    public String getBaseUrl() {
        return System.getProperty("net.base.url", context.getString(R.string.net_base_url));
    }

    @Override
    public ApiConfig getApiConfig() {
        ApiConfig.HeaderBuilder headerBuilder = new ApiConfig.HeaderBuilder(context);
        // A new HeaderBuilder and ApiConfig are built on every call, and nothing is cached between
        // calls.
        return new ApiConfig(headerBuilder.headers, headerBuilder.appInfo, (byte) 0);
    }

    @Override
    public String getAccessToken() {
        // The token is not stored here; each call asks Webservice again.
        return Webservice.getUserToken();
    }
}
