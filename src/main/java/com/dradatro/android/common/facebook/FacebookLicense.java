/*
 * Subclass of the licences dialog library's License with fixed values and final methods. Its texts
 * come from the base class's getContent, reading the raw resource license_facebook.
 */
package com.dradatro.android.common.facebook;

import android.content.Context;

import com.dradatro.android.situp.lite.R;

import de.psdev.licensesdialog.licenses.License;

/**
 * Licence entry of the Facebook SDK for the licences dialog; summary and full text both read the
 * same raw resource.
 */
public final class FacebookLicense extends License {
    @Override
    public final String getName() {
        return "Facebook Platform License";
    }

    @Override
    public final String readSummaryTextFromResources(Context context) {
        // The summary is the whole licence text, not a shortened form.
        return getContent(context, R.raw.license_facebook);
    }

    @Override
    public final String readFullTextFromResources(Context context) {
        return getContent(context, R.raw.license_facebook);
    }

    @Override
    public final String getVersion() {
        return "1.0";
    }

    @Override
    public final String getUrl() {
        return "https://github.com/facebook/facebook-android-sdk/blob/master/LICENSE.txt";
    }
}
