/*
 * Listener for the MyFitnessPal authorisation started from PartnerPreferenceFragment. On
 * completion it calls Webservice.connectMfp with a converter that builds a ConnectMfpRequest and
 * parses the JSON answer into ConnectMfpResponse. Every ending hides mfpProgressBar and refreshes
 * the fragment's views, so the progress bar never stays on: the server accepting, the server
 * failing, the authorisation failing or the user cancelling.
 */
package com.dradatro.android.pushup.fragments;

import com.dradatro.android.webservice.Webservice;
import com.myfitnesspal.android.b.k;

import app.login.RequestResponseConverter;
import app.login.ResultCallback2;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpResponse;

/**
 * Result of the MyFitnessPal authorisation: on success the link is made on the app's server.
 */
final class MfpAuthListener implements k.AuthListener {

    private final PartnerPreferenceFragment fragment;

    MfpAuthListener(PartnerPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String accessToken) {
        Webservice.connectMfp(new RequestResponseConverter<ConnectMfpRequest, ConnectMfpResponse>() {
            @Override
            public ConnectMfpRequest getRequest() {
                return new ConnectMfpRequest();
            }

            @Override
            public ConnectMfpResponse parseResponse(String response) {
                return Webservice.parseJson(response, ConnectMfpResponse.class);
            }
        }, new ResultCallback2() {
            @Override
            public void onError(int statusCode, Exception exception, String response) {
                MfpAuthListener.this.fragment.setProgressVisible(MfpAuthListener.this.fragment.mfpProgressBar, false);
                MfpAuthListener.this.fragment.showPartnerError(statusCode, true, true);
                MfpAuthListener.this.fragment.refreshViewsOnUiThread();
            }

            @Override
            public void onResult(int statusCode, Object result) {
                // The connected state is stored before the progress bar is hidden and the views
                // refreshed, so the refresh shows it.
                MfpAuthListener.this.fragment.markMyFitnessPalConnected();
                MfpAuthListener.this.fragment.setProgressVisible(MfpAuthListener.this.fragment.mfpProgressBar, false);
                MfpAuthListener.this.fragment.refreshViewsOnUiThread();
            }
        });
    }

    @Override
    public void onError(Exception error) {
        this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
        // An authorisation error carries no HTTP status, so 0 is passed as the status code.
        this.fragment.showPartnerError(0, true, true);
        this.fragment.refreshViewsOnUiThread();
    }

    @Override
    public void onCancel() {
        // A cancel is not treated as an error: no message is shown, and the progress bar is only
        // hidden and the views refreshed.
        this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
        this.fragment.refreshViewsOnUiThread();
    }
}
