/*
 * Groups the reminder-notification preferences as SettingObservable fields, each tied to a string
 * key and a default: disabled, the current time, vibration on and no calendar entry. The time goes
 * through CalendarConverter when it is stored and read.
 */
package com.dradatro.android.pushup.viewmodel;

import app.login.CalendarConverter;
import com.dradatro.android.common.util.preferences.SettingObservable;

import java.util.Calendar;

public class NotificationSettings
{
    /**
     * Keys under which the settings are stored; changing one detaches its field from values
     * already saved under the old key.
     */
    public final static String KEY_NOTIFICATION = "Notification";
    public final static String KEY_NOTIFICATION_ENABLED = "NotificationEnabled";
    public final static String KEY_NOTIFICATION_TIME = "NotificationTime";
    public final static String KEY_NOTIFICATION_VIBRATION = "NotificationVibration";
    public final static String KEY_NOTIFICATION_CALENDAR_ENTRY = "NotificationCalendarEntry";

    public SettingObservable<Boolean> notificationEnabled = new SettingObservable<Boolean>(Boolean.class, KEY_NOTIFICATION_ENABLED, false);
    /**
     * The default comes from Calendar.getInstance() when the object is built, so it is the moment
     * of construction.
     */
    public SettingObservable<Calendar> notificationTime = new SettingObservable<Calendar>(Calendar.class, KEY_NOTIFICATION_TIME, Calendar.getInstance(), new CalendarConverter());
    public SettingObservable<Boolean> notificationVibration = new SettingObservable<Boolean>(Boolean.class, KEY_NOTIFICATION_VIBRATION, true);
    public SettingObservable<Boolean> notificationCalendarEntry = new SettingObservable<Boolean>(Boolean.class, KEY_NOTIFICATION_CALENDAR_ENTRY, false);
}
