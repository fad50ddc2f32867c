/*
 * Shows a dialog with the given message under the partner-accounts title when run.
 */
package com.dradatro.android.pushup.fragments;

import android.app.Activity;
import android.app.Dialog;

import com.dradatro.android.situp.lite.R;

import app.login.DialogFactory;

/**
 * Shows a partner-account error message (run on the UI thread).
 */
final class PartnerErrorRunnable implements Runnable {

    private final PartnerPreferenceFragment fragment;
    private final int messageId;

    PartnerErrorRunnable(PartnerPreferenceFragment fragment, int messageId) {
        this.fragment = fragment;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // The fragment may be detached, or its activity closing, by the time this runs; the dialog
        // needs a live activity, so it is then skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = DialogFactory.createResDialog(activity, R.string.settings_partner_accounts, this.messageId, R.string.ok);
        dialog.show();
    }
}
