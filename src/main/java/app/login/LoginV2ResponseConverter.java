/*
 * Parse-only converter: turns reply text into LoginV2Response, null when empty or unparsable, and
 * supplies a null request body.
 */
package app.login;

import android.support.annotation.Nullable;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

public final class LoginV2ResponseConverter implements RequestResponseConverter {
    @Override
    public Object parseResponse(@Nullable final String s) {
        return WebserviceDataWrapper.unmarshall(s, LoginV2Response.class);
    }

    @Override
    public Object getRequest() {
        return null;
    }
}
