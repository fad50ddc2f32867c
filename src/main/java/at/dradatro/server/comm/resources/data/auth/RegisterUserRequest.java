/*
 * Registration body in which email and userData can be read back and the other fields are
 * write-only. tokenType and accessToken may stay null when no provider token is given.
 */
package at.dradatro.server.comm.resources.data.auth;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Registration of a new user, optionally linked to a provider token.
 */
public class RegisterUserRequest {
    private String email;
    private String password;
    private String tokenType;
    private String accessToken;
    private UserData userData;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Returns the stored UserData reference, so edits made through it change this request.
     */
    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
