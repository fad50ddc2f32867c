package app.login;

/**
 * Per-app start configuration supplied by the project configuration (the push-up apps have none).
 */
public class AppStartConfiguration {
}
