/*
 * Routes a click on the partner button. A signed-out user is sent to the login screen. Otherwise
 * the button is disabled and progress is shown before either the disconnect or the connection
 * check starts.
 */
package com.dradatro.android.pushup.fragments;

import android.view.View;

import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * Click on the MyFitnessPal button: logged out it opens the login, connected it disconnects,
 * otherwise it checks the server connection and then connects.
 */
final class MyFitnessPalClickListener implements View.OnClickListener {

    private final PartnerPreferenceFragment fragment;

    MyFitnessPalClickListener(PartnerPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so a signed-out user never reaches the button or progress changes below.
        if (!ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
            this.fragment.startLoginActivity(1);
            return;
        }
        // Disabled before the asynchronous work starts, so a second tap cannot start it again
        // while it runs.
        this.fragment.mfpConnectButton.setEnabled(false);
        this.fragment.setProgressVisible(this.fragment.mfpProgressBar, true);
        if (PartnerPreferenceFragment.isMyFitnessPalConnected()) {
            this.fragment.disconnectMyFitnessPal();
        } else {
            this.fragment.runConnectionCheck();
        }
    }
}
