// Stand-in for the Pushwoosh push SDK (not served): the notification mode is kept in memory.
package com.pushwoosh.notification;

public final class PushwooshNotificationSettings {
    private static boolean multiNotificationMode;

    private PushwooshNotificationSettings() {
    }

    /**
     * Whether each push gets its own notification instead of replacing the last one.
     */
    public static void setMultiNotificationMode(boolean on) {
        // Stored but never read here; the SDK applies it to later notifications.
        multiNotificationMode = on;
    }
}
