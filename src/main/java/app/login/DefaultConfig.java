/*
 * Declares a final configuration type that adds nothing to BaseConfig.
 */
package app.login;

public final class DefaultConfig extends BaseConfig {
}
