/*
 * Read-only answer pairing the MeResponse profile with an access token; either is null if
 * reflection left it unfilled.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

import at.dradatro.server.comm.resources.data.user.MeResponse;

/**
 * Result of a provider login: the user profile and its access token.
 */
public class LoginV2Response {
    private MeResponse me;
    private String accessToken;

    public MeResponse getMe() {
        return me;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
