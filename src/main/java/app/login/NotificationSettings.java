/*
 * Holds the channel id under which notifications are posted, in a public field that can be
 * changed.
 */
package app.login;

/**
 * How Mobile Engage posts its notifications: the channel they go on.
 */
public final class NotificationSettings {
    public String channelId;

    public NotificationSettings(String channelId) {
        this.channelId = channelId;
    }
}
