package app.login;

/**
 * Remote app settings, including the promo-code settings; held by ServiceRegistry.
 */
public final class PromoCodeSettings {
}
