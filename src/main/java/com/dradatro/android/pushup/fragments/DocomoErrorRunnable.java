/*
 * Clears docomoAuthInProgress, then runs PartnerErrorRunnable and RefreshViewsRunnable in turn on
 * the calling thread, so the refresh already sees the flag reset.
 */
package com.dradatro.android.pushup.fragments;

/**
 * Shows that the docomo connection failed (run on the UI thread) and enables the button again.
 */
final class DocomoErrorRunnable implements Runnable {

    private final PartnerPreferenceFragment fragment;

    DocomoErrorRunnable(PartnerPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.docomoAuthInProgress = false;
        new PartnerErrorRunnable(this.fragment, com.dradatro.android.situp.lite.R.string.partner_docomo_error).run();
        new RefreshViewsRunnable(this.fragment).run();
    }
}
