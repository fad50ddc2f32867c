/*
 * Either lookup key may be left null. fbUserId is boxed, so an unset id stays distinct from zero.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Asks whether a user with this email or Facebook user id exists.
 */
public class CheckUserExistRequest {
    private String email;
    private Long fbUserId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbUserId(Long fbUserId) {
        this.fbUserId = fbUserId;
    }
}
