/*
 * Holds one NotificationSettings object in a public, non-final field that callers may read or
 * replace after construction.
 */
package app.login;

/**
 * Mobile Engage's app-wide set-up, held in Globals: the notification settings of its push messages.
 */
public final class AppManager {
    public NotificationSettings pushRegistry;

    public AppManager(NotificationSettings pushRegistry) {
        this.pushRegistry = pushRegistry;
    }
}
