/*
 * Read-only answer with no setters, so only reflection fills its fields. Each getter returns null
 * when its field was left unfilled.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Result of an email or Facebook login.
 */
public class LoginUserResponse {
    private String accessToken;
    private Long userId;
    private String uidt;

    public String getAccessToken() {
        return accessToken;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUidt() {
        return uidt;
    }
}
