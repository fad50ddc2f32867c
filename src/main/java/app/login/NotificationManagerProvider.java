package app.login;

/**
 * Supplies the app's notification manager (the push-up apps supply none).
 */
public interface NotificationManagerProvider {
}
