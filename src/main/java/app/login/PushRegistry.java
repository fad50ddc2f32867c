package app.login;

/**
 * Mobile Engage's push token registry; Globals holds one, no code here uses its members.
 */
public final class PushRegistry {
}
