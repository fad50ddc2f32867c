// Stand-in for the Facebook SDK (not served): Graph requests answered on the main thread from the stand-in
// profile: "/me" gives its id, names and e-mail; other paths an empty "data" list; no profile an error 190.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.login.GraphResponse;
import app.login.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String path;
    private final Callback callback;

    /**
     * Parameters and method are ignored here, unlike the SDK, which sends them with the request,
     * so a fields parameter does not narrow the /me answer.
     */
    public GraphRequest(AccessToken accessToken, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.path = path;
        this.callback = callback;
    }

    /** Runs the request (the SDK's executeAsync). */
    public void ˊ() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer());
            }
        });
    }

    private GraphResponse answer() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || profile == null) {
            return new GraphResponse(null, null, null, new GraphResponse.Error(190, "Error validating access token", null));
        }
        try {
            if (path.endsWith("/me")) {
                JSONObject me = new JSONObject();
                me.put("id", profile.id);
                me.put("first_name", profile.firstName);
                me.put("last_name", profile.lastName);
                me.put("email", profile.email);
                return new GraphResponse(me.toString(), me, null, null);
            }
            JSONObject page = new JSONObject();
            page.put("data", new JSONArray());
            return new GraphResponse(page.toString(), page, null, null);
        } catch (JSONException e) {
            return new GraphResponse(null, null, null, new GraphResponse.Error(-1, e.getMessage(), new FacebookException(e.getMessage())));
        }
    }
}
