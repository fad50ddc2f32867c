package app.login;

/**
 * Mobile Engage's remote configuration; Globals holds one, no code here uses its members.
 */
public final class ConfigManager {
}
