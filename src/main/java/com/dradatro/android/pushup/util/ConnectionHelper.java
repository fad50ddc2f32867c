/*
 * Reports through one callback whether the server can be reached. With no network it fails at
 * once; otherwise it hands the callback to the server-info request.
 */
package com.dradatro.android.pushup.util;

import android.app.Activity;

import com.dradatro.android.common.util.NetworkUtil;
import com.dradatro.android.webservice.Webservice;

import app.login.ResultCallback2;

/**
 * Checks that the app's server can be reached: without a network the callback gets error -500,
 * otherwise the answer of the server-info call.
 */
public final class ConnectionHelper {

    public void checkConnection(Activity activity, ResultCallback2 callback) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            // Delivered synchronously, before this method returns, with a null response body.
            callback.onError(-500, new Exception("no network connection"), null);
            return;
        }
        Webservice.fetchServerInfo(callback);
    }
}
