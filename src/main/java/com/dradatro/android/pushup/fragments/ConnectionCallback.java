/*
 * Callback for a server request made from PartnerPreferenceFragment; it keeps the fragment and a
 * partner number. A failure hides the MyFitnessPal progress bar, shows the error and refreshes the
 * views. Success moves to the UI thread and continues with connectMyFitnessPal.
 */
package com.dradatro.android.pushup.fragments;

import android.app.Activity;

import app.login.ResultCallback2;

/**
 * Result of the server check before connecting MyFitnessPal: reachable starts the MyFitnessPal
 * authorisation, otherwise the error is shown (as a MyFitnessPal error only for partner 1).
 */
final class ConnectionCallback implements ResultCallback2 {

    private final PartnerPreferenceFragment fragment;
    private final int partner;

    ConnectionCallback(PartnerPreferenceFragment fragment, int partner) {
        this.fragment = fragment;
        this.partner = partner;
    }

    @Override
    public void onError(int statusCode, Exception exception, String response) {
        this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
        // The second argument is true only for partner 1, so any other partner number gets the
        // general error.
        this.fragment.showPartnerError(statusCode, this.partner == 1, true);
        this.fragment.refreshViewsOnUiThread();
    }

    @Override
    public void onResult(int statusCode, Object result) {
        Activity activity = this.fragment.getActivity();
        // The fragment may be detached by the time the answer arrives; with no activity, the
        // connection is not started.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionCallback.this.fragment.connectMyFitnessPal();
            }
        });
    }
}
