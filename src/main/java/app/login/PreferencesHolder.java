/*
 * Public static slot with no initialiser: it stays null until some caller assigns it.
 */
package app.login;

/**
 * Static holder of the training preferences, created on first use by its callers.
 */
public final class PreferencesHolder {
    public static TrainingPreferences instance;
}
