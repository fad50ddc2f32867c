package app.login;

/**
 * Mobile Engage's request sync; Globals holds one, no code here uses its members.
 */
public final class SyncManager {
}
