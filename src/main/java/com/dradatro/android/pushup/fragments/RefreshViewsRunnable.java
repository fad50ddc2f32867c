/*
 * Calls the fragment's view update when run, but only while the fragment is still added.
 */
package com.dradatro.android.pushup.fragments;

/**
 * Updates the partner screen's buttons and texts (run on the UI thread).
 */
final class RefreshViewsRunnable implements Runnable {

    private final PartnerPreferenceFragment fragment;

    RefreshViewsRunnable(PartnerPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A post that arrives after the fragment has left its activity does nothing.
        if (this.fragment.isAdded()) {
            this.fragment.updateViews();
        }
    }
}
