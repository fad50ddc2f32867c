/*
 * Extends the shared GeneralSettings with persisted flags for muting and for whether the Facebook
 * invite and the enable-notification dialog have been shown, all defaulting to false.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.preferences.SettingObservable;
import com.dradatro.android.common.viewmodel.GeneralSettings;

public class PushUpGeneralSettings extends GeneralSettings
{

    public final static String KEY_MUTE = "mute";
    public final static String KEY_FACEBOOK_INVITE_WAS_SHOWN = "facebookInviteWasShown";
    public final static String KEY_ENABLE_NOTIFICATION_DIALOG_WAS_SHOWN = "notificationDialogWasShown";


    /**
     * Declared without a value, so it stays null unless other code assigns it.
     */
    public SettingObservable<Boolean> sessionMEnabled;
    public SettingObservable<Boolean> mute = new SettingObservable<Boolean>(Boolean.class, KEY_MUTE, false);
    public SettingObservable<Boolean> facebookInviteWasShown = new SettingObservable<Boolean>(Boolean.class, KEY_FACEBOOK_INVITE_WAS_SHOWN, false);
    public SettingObservable<Boolean> enableNotificationDialogWasShown = new SettingObservable<Boolean>(Boolean.class, KEY_ENABLE_NOTIFICATION_DIALOG_WAS_SHOWN, false);

    public void toggleMute()
    {
        // Reads then writes the flipped value, so two toggles in a row restore the original
        // setting.
        mute.set(!mute.get());
    }
}
