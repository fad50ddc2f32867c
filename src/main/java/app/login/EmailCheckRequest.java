/*
 * Builds a ResetPasswordRequest carrying the given email, which may be null. parseResponse ignores
 * the reply and always returns null, so callers get no parsed body from this converter.
 */
package app.login;

import android.support.annotation.Nullable;

import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;

public final class EmailCheckRequest implements RequestResponseConverter {
    private final String email;

    public EmailCheckRequest(@Nullable final String email) {
        super();
        this.email = email;
    }

    @Override
    public Object parseResponse(@Nullable final String s) {
        return null;
    }

    @Override
    public Object getRequest() {
        final ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
        resetPasswordRequest.setEmail(this.email);
        return resetPasswordRequest;
    }
}
