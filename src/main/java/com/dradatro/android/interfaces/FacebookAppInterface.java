/*
 * Declares the callbacks the Facebook helper makes into the app: reporting permission-request
 * errors, turning on auto sharing, a successful login with token and expiry, and turning a JSON
 * string into an object of a given type.
 */
package com.dradatro.android.interfaces;

import com.facebook.FacebookException;

/**
 * The app's hooks into the Facebook helper: error reporting, auto sharing, login success and JSON
 * parsing.
 */
public interface FacebookAppInterface {
    void reportFacebookAppRequestPermissionExceiption(FacebookException exception);

    void enableAutoSharing();

    void onLoginSuceeded(String token, long expires);

    <T> T toJson(String json, Class<T> type);
}
