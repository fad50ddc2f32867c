/*
 * Builds the v2 login request that signs in through a provider's id token, and parses the server's
 * answer into a LoginV2Response. getRequest gathers the token and the app's client credentials
 * from AppSettingsSource. It adds a profile block carrying the device's language and time zone. A
 * connect-user block is attached only when both an id and a non-empty access token were given.
 */
package app.login;

import android.support.annotation.Nullable;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestConnectUser;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestMe;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Login request of a provider that signs its user in with an id token (Google): the server checks
 * the token, which names the provider's user, so the provider user id itself is not sent.
 */
public final class ProviderLoginRequest implements RequestResponseConverter {
    private final String idToken;
    @Nullable
    private final String countryCode;
    @Nullable
    private final Boolean agbAccepted;
    @Nullable
    private final String birthday;
    @Nullable
    private final Integer connectUserId;
    @Nullable
    private final String accessToken;

    public ProviderLoginRequest(String providerUserId, String idToken, @Nullable String countryCode, @Nullable Boolean agbAccepted,
                                @Nullable String birthday, @Nullable Integer connectUserId, @Nullable String accessToken) {
        this.idToken = idToken;
        this.countryCode = countryCode;
        this.agbAccepted = agbAccepted;
        this.birthday = birthday;
        this.connectUserId = connectUserId;
        this.accessToken = accessToken;
    }

    @Override
    public Object parseResponse(final String s) {
        return WebserviceDataWrapper.unmarshall(s, LoginV2Response.class);
    }

    @Override
    public Object getRequest() {
        LoginV2Request request = new LoginV2Request();
        // The id token is sent as the username of a password-grant request.
        request.setUsername(idToken);
        request.setGrantType("password");
        AppSettingsSource settings = AppSettingsSource.getInstance(RtApplication.getInstance());
        request.setClientId(settings.getClientId());
        request.setClientSecret(settings.getClientSecret());
        LoginV2RequestMe me = new LoginV2RequestMe();
        me.setCountryCode(countryCode);
        // Only the language part of the default locale is sent: "de_AT" splits to "de", and a
        // locale with no country stays whole, e.g. "en".
        me.setLocale(Locale.getDefault().toString().split("_")[0]);
        // The zone id, e.g. "Europe/Vienna", is sent rather than an offset.
        me.setTimeZone(TimeZone.getDefault().getID());
        me.setAgbAccepted(agbAccepted);
        me.setBirthday(birthday);
        me.setAcquisitionSource(AcquisitionSource.getAcquisitionSource());
        request.setMe(me);
        // Both parts must be present: a null id, a null token or an empty token sends no
        // connect-user block, and the login stands alone.
        if (connectUserId != null && accessToken != null && !accessToken.isEmpty()) {
            LoginV2RequestConnectUser connectUser = new LoginV2RequestConnectUser();
            connectUser.setId(connectUserId);
            connectUser.setAccessToken(accessToken);
            request.setConnectUser(connectUser);
        }
        return request;
    }
}
