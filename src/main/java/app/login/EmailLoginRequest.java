/*
 * Builds the email-and-password login request and parses its reply into LoginUserResponse, or null
 * for empty or unparsable text.
 */
package app.login;

import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.ArrayList;
import java.util.List;

public final class EmailLoginRequest implements RequestResponseConverter {
    /**
     * Set to null by the only constructor, so getRequest always takes the branch that creates a
     * fresh list.
     */
    private final List additionalAttributes;
    private final String email;
    private final String password;

    public EmailLoginRequest(final String email, final String password) {
        super();
        this.email = email;
        this.password = password;
        this.additionalAttributes = null;
    }

    @Override
    public Object parseResponse(final String s) {
        return WebserviceDataWrapper.unmarshall(s, LoginUserResponse.class);
    }

    @Override
    public Object getRequest() {
        final LoginUserRequest loginUserRequest = new LoginUserRequest();
        loginUserRequest.setEmail(this.email);
        loginUserRequest.setPassword(this.password);
        // The request always lists accessToken among its additional attributes: a non-empty
        // supplied list gains it only if it is missing, so it never appears twice, and otherwise a
        // new list holds just accessToken.
        List<String> additionalAttributes;
        if (this.additionalAttributes != null && this.additionalAttributes.size() != 0) {
            additionalAttributes = this.additionalAttributes;
            if (!additionalAttributes.contains("accessToken")) {
                additionalAttributes.add("accessToken");
            }
        }
        else {
            additionalAttributes = new ArrayList<String>();
            additionalAttributes.add("accessToken");
        }
        loginUserRequest.setAdditionalAttributes(additionalAttributes);
        return loginUserRequest;
    }
}
