/*
 * Names the account to link by its Integer id and by that account's access token; both stay null
 * until set.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * Existing account to link to the provider login.
 */
public class LoginV2RequestConnectUser {
    private Integer id;
    private String accessToken;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
