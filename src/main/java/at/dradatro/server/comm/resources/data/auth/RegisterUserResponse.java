/*
 * Read-only result with no setters. The user id, uidt and access token are filled by reflection,
 * and each getter returns null when its field is absent.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Result of a registration: the new user and its access token.
 */
public class RegisterUserResponse {
    private Long userId;
    private String uidt;
    private String accessToken;

    public Long getUserId() {
        return userId;
    }

    public String getUidt() {
        return uidt;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
