/*
 * Shows or hides one progress bar when run, using the activity and bar captured when it was built.
 */
package com.dradatro.android.pushup.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows or hides a progress bar of the partner screen (run on the UI thread).
 */
final class ProgressBarRunnable implements Runnable {

    private final PartnerPreferenceFragment fragment;
    private final Activity activity;
    private final ProgressBar progressBar;
    private final boolean visible;

    ProgressBarRunnable(PartnerPreferenceFragment fragment, Activity activity, ProgressBar progressBar, boolean visible) {
        this.fragment = fragment;
        this.activity = activity;
        this.progressBar = progressBar;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing or the fragment is detached, so a late post does
        // not touch views that are no longer on screen.
        if (this.activity.isFinishing() || !this.fragment.isAdded()) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        this.progressBar.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
