/*
 * Builds a login request from an external access token, marked with token type OAuth2.0, and
 * parses the reply into LoginUserResponse.
 */
package app.login;

import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.ArrayList;
import java.util.List;

public final class FacebookLoginConverter implements RequestResponseConverter {
    private final String accessToken;
    private final List additionalAttributes;


    /**
     * The argument is stored as the access token; the attribute list is fixed to null, so each
     * request gets a fresh list.
     */
    public FacebookLoginConverter(final String s) {
        this.accessToken = s;
        this.additionalAttributes = null;
    }

    @Override
    public Object parseResponse(final String s) {
        return WebserviceDataWrapper.unmarshall(s, LoginUserResponse.class);
    }

    @Override
    public Object getRequest() {
        final LoginFacebookUserRequest loginFacebookUserRequest = new LoginFacebookUserRequest();
        loginFacebookUserRequest.setAccessToken(this.accessToken);
        loginFacebookUserRequest.setTokenType("OAuth2.0");
        // Same rule as the email login: accessToken is added to the additional attributes exactly
        // once, into the supplied list when it is non-empty or into a new one-entry list
        // otherwise.
        List<String> additionalAttributes;
        if (this.additionalAttributes != null && this.additionalAttributes.size() != 0) {
            additionalAttributes = this.additionalAttributes;
            if (!additionalAttributes.contains("accessToken")) {
                additionalAttributes.add("accessToken");
            }
        }
        else {
            additionalAttributes = new ArrayList<String>();
            additionalAttributes.add("accessToken");
        }
        loginFacebookUserRequest.setAdditionalAttributes(additionalAttributes);
        return loginFacebookUserRequest;
    }
}
