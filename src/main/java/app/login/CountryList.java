package app.login;

/**
 * The countries the login contract's presenter offers.
 */
public final class CountryList {
}
