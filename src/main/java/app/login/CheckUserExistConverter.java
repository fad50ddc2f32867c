/*
 * Converter for a user-existence check: getRequest builds a new request from the email and
 * fbUserId on each call, and parseResponse turns the reply JSON into CheckUserExistResponse,
 * giving null for empty or unparsable text.
 */
package app.login;

import android.support.annotation.Nullable;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

public final class CheckUserExistConverter implements RequestResponseConverter {
    private final String email;
    private final long fbUserId;

    /**
     * email may be null and is passed on to the request unchanged.
     */
    public CheckUserExistConverter(@Nullable final String email, final long fbUserId) {
        super();
        this.email = email;
        this.fbUserId = fbUserId;
    }

    @Override
    public Object parseResponse(final @Nullable String s) {
        return WebserviceDataWrapper.unmarshall(s, CheckUserExistResponse.class);
    }

    @Override
    public Object getRequest() {
        final CheckUserExistRequest checkUserExistRequest = new CheckUserExistRequest();
        checkUserExistRequest.setEmail(this.email);
        checkUserExistRequest.setFbUserId(this.fbUserId);
        return checkUserExistRequest;
    }
}
