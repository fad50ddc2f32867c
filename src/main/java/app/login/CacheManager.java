package app.login;

/**
 * Mobile Engage's cache; Globals holds one, no code here uses its members.
 */
public final class CacheManager {
}
