package app.login;

/**
 * A country the login contract's presenter lets the user select.
 */
public final class Country {
}
