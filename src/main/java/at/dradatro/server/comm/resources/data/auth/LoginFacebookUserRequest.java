/*
 * Write-only login body: the token, its type and an optional list of extra attribute names are
 * only ever set here.
 */
package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

/**
 * Login with a Facebook access token.
 */
public class LoginFacebookUserRequest {
    private String accessToken;
    private String tokenType;
    private List<String> additionalAttributes;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setAdditionalAttributes(List<String> additionalAttributes) {
        // Stores the caller's list reference, so later changes to that list show up in this
        // request.
        this.additionalAttributes = additionalAttributes;
    }
}
