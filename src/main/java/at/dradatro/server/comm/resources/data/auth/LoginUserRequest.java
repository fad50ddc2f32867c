/*
 * Write-only login body holding the email, the password and a list of extra attributes, all null
 * until set.
 */
package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

/**
 * Login with email and password.
 */
public class LoginUserRequest {
    private String email;
    private String password;
    private List<String> additionalAttributes;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAdditionalAttributes(List<String> additionalAttributes) {
        // Keeps the caller's list itself, not a copy.
        this.additionalAttributes = additionalAttributes;
    }
}
