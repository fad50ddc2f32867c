/*
 * Receives the outcome of the request that removes the partner link and brings the fragment's
 * state and views in line with it. Both paths hide the partner progress bar and refresh the views
 * on the UI thread.
 */
package com.dradatro.android.pushup.fragments;

import app.login.ResultCallback2;

/**
 * Result of removing the MyFitnessPal link.
 */
final class MfpDisconnectListener implements ResultCallback2 {

    private final PartnerPreferenceFragment fragment;

    MfpDisconnectListener(PartnerPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int statusCode, Exception exception, String response) {
        this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
        this.fragment.showPartnerError(statusCode, true, false);
        this.fragment.refreshViewsOnUiThread();
    }

    @Override
    public void onResult(int statusCode, Object result) {
        // Marked before the refresh below so the refreshed buttons and texts already show the link
        // as removed.
        this.fragment.markMyFitnessPalDisconnected();
        this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
        this.fragment.refreshViewsOnUiThread();
    }
}
