/*
 * Gives the seek-bar preferences a shared base that only fixes which layout their dialog inflates.
 * Subclasses read and write the actual value through the preference machinery.
 */
package com.dradatro.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import android.preference.DialogPreference;

import app.login.AppResources3;

/**
 * Base of the seek-bar preferences: a dialog preference whose dialog shows a seek bar
 * (dialog_seekbar_seekbar) above a text describing the current value (dialog_seekbar_description).
 */
public class SeekBarDialogPreference extends DialogPreference {

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is set in the constructor, so every instance built from preference XML (the
        // only constructor takes attributes) opens the same seek-bar dialog.
        setDialogLayoutResource(AppResources3.LayoutIds.dialog_seekbar);
    }
}
