/*
 * Immutable holder for the application code that Mobile Engage requests use.
 */
package app.login;

/**
 * The app's Mobile Engage set-up: the application code its requests are made for.
 */
public final class Config {
    public final String applicationCode;

    public Config(String applicationCode) {
        this.applicationCode = applicationCode;
    }
}
