/*
 * Callback for removing the docomo link. Success clears isDocomoConnected in the shared user
 * settings. Both outcomes hide the docomo progress bar and refresh the views.
 */
package com.dradatro.android.pushup.fragments;

import com.dradatro.android.common.viewmodel.ViewModel;

import app.login.ResultCallback2;

/**
 * Result of removing the docomo link.
 */
final class DocomoDisconnectListener implements ResultCallback2 {

    private final PartnerPreferenceFragment fragment;

    DocomoDisconnectListener(PartnerPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int statusCode, Exception exception, String response) {
        this.fragment.setProgressVisible(this.fragment.docomoProgressBar, false);
        // Both flags are false here, while the connect callbacks pass true as the third one.
        this.fragment.showPartnerError(statusCode, false, false);
        this.fragment.refreshViewsOnUiThread();
    }

    @Override
    public void onResult(int statusCode, Object result) {
        // The flag is cleared before the refresh, so the redrawn views already show the link as
        // removed.
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().isDocomoConnected.set(false);
        this.fragment.setProgressVisible(this.fragment.docomoProgressBar, false);
        this.fragment.refreshViewsOnUiThread();
    }
}
