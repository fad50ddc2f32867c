// Stand-in for the Facebook SDK (not served): the current access token, kept in memory; its token string is a
// provider token the stand-in server accepts for "facebook".
package com.facebook;

import java.util.Date;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    public final String token;
    public final String userId;
    public final Date expires;
    public final Set<String> permissions;

    public AccessToken(String token, String userId, Date expires, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
        this.permissions = permissions;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        // Kept only in memory here, unlike the SDK, which also caches the current token.
        current = token;
    }
}
