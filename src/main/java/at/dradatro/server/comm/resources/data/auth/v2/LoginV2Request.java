/*
 * Write-only request assembled through setters. It holds credential strings, a grant type and a
 * client id and secret pair, plus two nested objects: LoginV2RequestMe for profile hints and
 * LoginV2RequestConnectUser for linking an account. Either nested object may stay null.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * Provider login (grant type, client credentials, profile hints and an optional account link).
 */
public class LoginV2Request {
    private String username;
    private String password;
    private String grantType;
    private String clientId;
    private String clientSecret;
    private LoginV2RequestMe me;
    private LoginV2RequestConnectUser connectUser;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setMe(LoginV2RequestMe me) {
        this.me = me;
    }

    /**
     * Stores the reference, so later changes to the passed object still show in this request.
     */
    public void setConnectUser(LoginV2RequestConnectUser connectUser) {
        this.connectUser = connectUser;
    }
}
