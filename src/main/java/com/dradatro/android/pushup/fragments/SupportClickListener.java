/*
 * Opens a message with the support title and text, both read from string resources.
 */
package com.dradatro.android.pushup.fragments;

import android.view.View;

import com.dradatro.android.situp.lite.R;

/**
 * Click on the docomo support text: shows how to reach docomo's support.
 */
final class SupportClickListener implements View.OnClickListener {

    private final PartnerPreferenceFragment fragment;

    SupportClickListener(PartnerPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both strings are looked up on each click, so they follow the fragment's current
        // resources.
        this.fragment.showMessage(this.fragment.getString(R.string.partner_docomo_support_title),
                this.fragment.getString(R.string.partner_docomo_support_message));
    }
}
