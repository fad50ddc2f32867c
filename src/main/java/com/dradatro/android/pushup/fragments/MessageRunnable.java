/*
 * Builds and shows a dialog with a title, a message and an OK button whose listener dismisses it.
 * The strings are fixed when the runnable is made, so it can be posted to the UI thread and run
 * later.
 */
package com.dradatro.android.pushup.fragments;

import android.app.Activity;
import android.app.Dialog;

import com.dradatro.android.situp.lite.R;

import app.login.DialogFactory;

/**
 * Shows a message dialog on the partner screen (run on the UI thread).
 */
final class MessageRunnable implements Runnable {

    private final PartnerPreferenceFragment fragment;
    private final String title;
    private final String message;

    MessageRunnable(PartnerPreferenceFragment fragment, String title, String message) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // The fragment may be detached, or its activity closing, by the time this runs; a dialog
        // on a finishing activity can fail to show, so it is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = DialogFactory.createDialog(activity, this.title, this.message, activity.getString(R.string.ok),
                new DialogFactory.DismissClickListener());
        dialog.show();
    }
}
