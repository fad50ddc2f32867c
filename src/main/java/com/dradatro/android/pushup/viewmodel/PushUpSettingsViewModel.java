/*
 * Narrows the shared SettingsViewModel to the push-up setting groups, creating each one on first
 * access and returning the same object on later calls. The casts on return expect the inherited
 * fields to have been filled by these getters; an object of another type placed there earlier
 * would throw a ClassCastException.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.SettingsViewModel;

public class PushUpSettingsViewModel extends SettingsViewModel
{
    private NotificationSettings notificationSettings;

    public PushUpGeneralSettings getGeneralSettings()
    {
        if (generalSettings == null)
        {
            generalSettings = new PushUpGeneralSettings();
        }

        return (PushUpGeneralSettings)generalSettings;
    }
    
    public PushUpVoiceFeedbackSettings getVoiceFeedbackSettings()
    {
        if (voiceFeedbackSettings == null)
        {
            voiceFeedbackSettings = new PushUpVoiceFeedbackSettings();
        }
        
        return (PushUpVoiceFeedbackSettings) voiceFeedbackSettings;
    }
    
    public PushUpAppSettings getAppSettings()
    {
        if (appSettings == null)
        {
            appSettings = new PushUpAppSettings();
        }

        return (PushUpAppSettings)appSettings;
    }

    /**
     * Notification settings live only in this class and are created on demand like the inherited
     * groups.
     */
    public NotificationSettings getNotificationSettings()
    {
        if (notificationSettings == null)
        {
            notificationSettings = new NotificationSettings();
        }

        return notificationSettings;
    }
}
