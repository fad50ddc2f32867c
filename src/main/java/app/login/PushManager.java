package app.login;

/**
 * Mobile Engage's push handling; Globals holds one, no code here uses its members.
 */
public final class PushManager {
}
