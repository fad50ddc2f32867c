/*
 * Forwards a click to the fragment's onDocomoButtonClicked; the clicked view is ignored, so one
 * instance can serve any view.
 */
package com.dradatro.android.pushup.fragments;

import android.view.View;

/**
 * Click on the docomo button.
 */
final class DocomoClickListener implements View.OnClickListener {

    private final PartnerPreferenceFragment fragment;

    DocomoClickListener(PartnerPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onDocomoButtonClicked();
    }
}
