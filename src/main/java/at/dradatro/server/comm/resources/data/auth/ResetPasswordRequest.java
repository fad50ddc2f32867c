/*
 * One-field write-only body; email stays null until setEmail is called.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Asks the server to send a password reset mail.
 */
public class ResetPasswordRequest {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
