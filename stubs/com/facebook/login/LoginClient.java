// Stand-in for the Facebook SDK (not served): a login request's permissions.
package com.facebook.login;

import java.util.Collection;

public final class LoginClient {
    private LoginClient() {
    }

    public static final class Request {
        final Collection<String> permissions;

        Request(Collection<String> permissions) {
            this.permissions = permissions;
        }
    }
}
