/*
 * Empty class with no members, holding no state or behaviour.
 */
package app.login;

public final class RemoteSettingsHolder {
}
