package app.login;

/**
 * Mobile Engage's database access; Globals holds one, no code here uses its members.
 */
public final class DbManager {
}
