package app.login;

/**
 * Mobile Engage's storage; Globals holds one, no code here uses its members.
 */
public final class StorageManager {
}
