/*
 * Builds the version-2 password login request and parses its reply into LoginV2Response. The
 * request carries username and password, the app's client id and secret, and a me section with
 * country, language, time zone, AGB acceptance, birthday and acquisition source. A connect-user
 * section is added only when both a connect user id and a non-empty access token were given.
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

public final class DocomoLoginRequest implements RequestResponseConverter {
    @Nullable
    private final String accessToken;
    @Nullable
    private final Boolean agbAccepted;
    @Nullable
    private final String birthday;
    @Nullable
    private final String countryCode;
    @Nullable
    private final Integer connectUserId;
    private final String password;
    private final String username;

    /**
     * Only username and password are required; every other argument may be null and is then left
     * null in the request.
     */
    public DocomoLoginRequest(final String username, final String password, @Nullable final String countryCode, @Nullable final Boolean agbAccepted, @Nullable final String birthday, @Nullable final Integer connectUserId, @Nullable final String accessToken) {
        super();
        this.username = username;
        this.password = password;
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
        final LoginV2Request loginV2Request = new LoginV2Request();
        loginV2Request.setUsername(this.username);
        loginV2Request.setPassword(this.password);
        loginV2Request.setGrantType("password");
        // Client credentials come from the app-wide settings source for the running application.
        final AppSettingsSource instance = AppSettingsSource.getInstance(RtApplication.getInstance());
        loginV2Request.setClientId(instance.getClientId());
        loginV2Request.setClientSecret(instance.getClientSecret());
        // Only the language part of the default locale is sent: en_US splits into en and US, and
        // split[0] is en; a locale without a region gives the whole string.
        final String[] split = Locale.getDefault().toString().split("_");
        final LoginV2RequestMe loginV2RequestMe = new LoginV2RequestMe();
        loginV2RequestMe.setCountryCode(this.countryCode);
        loginV2RequestMe.setLocale(split[0]);
        loginV2RequestMe.setTimeZone(TimeZone.getDefault().getID());
        loginV2RequestMe.setAgbAccepted(this.agbAccepted);
        loginV2RequestMe.setBirthday(this.birthday);
        // Each getRequest call consumes any pending sticky UTM and attribution events, so building
        // the request has a side effect.
        loginV2RequestMe.setAcquisitionSource(AcquisitionSource.getAcquisitionSource());
        loginV2Request.setMe(loginV2RequestMe);
        if (connectUserId != null && accessToken != null && !accessToken.isEmpty()) {
            LoginV2RequestConnectUser o = new LoginV2RequestConnectUser();
            o.setId(this.connectUserId);
            o.setAccessToken(this.accessToken);
            loginV2Request.setConnectUser(o);
        }
        return loginV2Request;
    }
}
