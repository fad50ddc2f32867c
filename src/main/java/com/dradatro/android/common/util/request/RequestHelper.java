/*
 * Builds WebserviceRequest objects for the partner-account calls. The docomo login request wraps a
 * DocomoLoginRequest and delegates body and parsing to it. The disconnect request sends no body
 * and parses the answer as LoginV2Response.
 */
package com.dradatro.android.common.util.request;

import android.app.Activity;

import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.WebserviceRequest;

import app.login.DocomoLoginRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

/**
 * Builds the requests of the partner-account calls.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    /**
     * Docomo login with the docomo user id and refresh token; with connect set, the docomo account
     * is linked to the app user (id and access token) instead of logging in as a new user.
     */
    public static WebserviceRequest<LoginV2Request, LoginV2Response> createDocomoLoginRequest(Activity activity, String docomoUserId,
            String refreshToken, Integer userId, String accessToken, boolean connect) {
        // The three middle arguments are always null here. userId and accessToken are passed only
        // when connect is true: with connect false and userId 42, the request carries null for
        // both, so the server sees a plain login.
        final DocomoLoginRequest request = new DocomoLoginRequest(docomoUserId, refreshToken, null, null, null,
                connect ? userId : null, connect ? accessToken : null);
        return new WebserviceRequest<LoginV2Request, LoginV2Response>() {
            @Override
            public LoginV2Request getRequest() {
                // The wrapped request's body is cast to LoginV2Request. A different type from
                // DocomoLoginRequest would surface here as a ClassCastException.
                return (LoginV2Request) request.getRequest();
            }

            @Override
            public LoginV2Response parseResponse(String response) {
                // Parsing is delegated to the same DocomoLoginRequest instance, so both halves of
                // the call stay with one request object.
                return (LoginV2Response) request.parseResponse(response);
            }
        };
    }

    /** Removes a partner login; no body is sent. */
    public static WebserviceRequest<Void, LoginV2Response> createDisconnectRequest() {
        return new WebserviceRequest<Void, LoginV2Response>() {
            @Override
            public Void getRequest() {
                // A null body tells the Webservice that this call carries no payload.
                return null;
            }

            @Override
            public LoginV2Response parseResponse(String response) {
                return Webservice.parseJson(response, LoginV2Response.class);
            }
        };
    }
}
