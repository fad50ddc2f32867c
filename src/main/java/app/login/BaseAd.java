/*
 * Abstract base with only a protected constructor, so just subclasses instantiate it.
 */
package app.login;

public abstract class BaseAd {
    protected BaseAd() {
    }
}
