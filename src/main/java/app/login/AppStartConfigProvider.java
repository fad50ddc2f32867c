/*
 * Single-method interface that hands out an AppStartConfig, whose createIntent builds an Intent.
 */
package app.login;

public interface AppStartConfigProvider {
    AppStartConfig getAppStartConfig();
}
