/*
 * Gives ServiceRegistry's static fields a second name; the private constructor blocks instances.
 */
package app.login;

/**
 * Static holder of the app's shared preference objects; its fields are ServiceRegistry's (e.g.
 * trainingPreferences).
 */
public final class PreferenceStore extends ServiceRegistry {
    private PreferenceStore() {
    }
}
