// Stand-in for the Facebook SDK (not served): a failed login or permission request.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
