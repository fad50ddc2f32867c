// Stand-in for the Facebook SDK (not served): a successful login's token.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
