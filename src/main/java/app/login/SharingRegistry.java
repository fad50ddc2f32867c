/*
 * Abstract with a private constructor, so it cannot be created or extended elsewhere.
 */
package app.login;

/**
 * The sharing name of the registry: {@code SharingRegistry.sharingPreferences} is the same static
 * holder as {@code ServiceRegistry.sharingPreferences}.
 */
public abstract class SharingRegistry extends ServiceRegistry {
    private SharingRegistry() {
    }
}
