/*
 * Callback for linking the docomo account. Both outcomes clear docomoAuthInProgress and hide the
 * progress bar before refreshing, so the button becomes usable again. Success also sets
 * isDocomoConnected, and failure logs the status with the login provider and shows the error.
 */
package com.dradatro.android.pushup.fragments;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.ViewModel;

import app.login.ResultCallback2;

/**
 * Result of linking the docomo account to the logged-in user.
 */
final class DocomoLoginCallback implements ResultCallback2 {

    private final PartnerPreferenceFragment fragment;
    /** How the user is logged in (the session's login provider), for the log. */
    private final int loginProvider;

    DocomoLoginCallback(PartnerPreferenceFragment fragment, int loginProvider) {
        this.fragment = fragment;
        this.loginProvider = loginProvider;
    }

    @Override
    public void onError(int statusCode, Exception exception, String response) {
        // Logs only the status code and the provider number, as in "docomo connect failed (401)
        // for login provider 2"; the exception and the response body are not logged.
        Logger.error(this.fragment.logTag, "docomo connect failed (" + statusCode + ") for login provider " + this.loginProvider);
        this.fragment.docomoAuthInProgress = false;
        this.fragment.setProgressVisible(this.fragment.docomoProgressBar, false);
        this.fragment.showPartnerError(statusCode, false, true);
        this.fragment.refreshViewsOnUiThread();
    }

    @Override
    public void onResult(int statusCode, Object result) {
        // The flag is set before refreshViewsOnUiThread, so the refreshed views already show the
        // link.
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().isDocomoConnected.set(true);
        this.fragment.docomoAuthInProgress = false;
        this.fragment.setProgressVisible(this.fragment.docomoProgressBar, false);
        this.fragment.refreshViewsOnUiThread();
    }
}
