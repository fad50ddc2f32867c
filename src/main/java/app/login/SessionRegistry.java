package app.login;

/**
 * Mobile Engage's app sessions; Globals holds one, no code here uses its members.
 */
public final class SessionRegistry {
}
