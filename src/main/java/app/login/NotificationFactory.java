package app.login;

/**
 * Mobile Engage's notification factory; MobileEngageMessages builds the notification itself.
 */
public final class NotificationFactory {
}
