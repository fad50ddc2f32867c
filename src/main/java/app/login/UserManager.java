package app.login;

/**
 * Mobile Engage's contact; Globals holds one, no code here uses its members.
 */
public final class UserManager {
}
