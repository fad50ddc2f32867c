/*
 * Groups app-wide settings that don't belong to the user profile. For now that is the server
 * access token, read live from the Webservice.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.webservice.Webservice;

/**
 * App-wide settings not tied to the user profile.
 */
public class GeneralSettings {

    /** The access token of the logged-in user for the app's server (held by the Webservice). */
    public final AccessToken webserviceAccessToken = new AccessToken();

    /** Reads the token the Webservice currently sends. */
    public static final class AccessToken {
        public String get() {
            // Nothing is cached: each call asks the Webservice, so a token set or cleared there is
            // seen right away.
            return Webservice.getUserToken();
        }
    }
}
