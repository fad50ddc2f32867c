/*
 * Wraps an already built RegisterUserRequest and returns that same instance from every getRequest
 * call, so later changes to it show up in the request; replies parse into RegisterUserResponse.
 */
package app.login;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

public final class RegisterUserConverter implements RequestResponseConverter {
    final RegisterUserRequest request;

    public RegisterUserConverter(final RegisterUserRequest request) {
        super();
        this.request = request;
    }

    @Override
    public Object parseResponse(final String s) {
        return WebserviceDataWrapper.unmarshall(s, RegisterUserResponse.class);
    }

    @Override
    public Object getRequest() {
        return this.request;
    }
}
