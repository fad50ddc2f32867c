package app.login;

/**
 * Holder of the remote app settings. Its settings object keeps its values in the default
 * preferences, so it reads the same values as ServiceRegistry.primaryService.
 */
public final class SettingsRegistry {
    public static volatile PromoCodeSettings promoCodeSettings;

    private SettingsRegistry() {
    }
}
