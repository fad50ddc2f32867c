package app.login;

/**
 * Mobile Engage's trackers; Globals holds one, no code here uses its members.
 */
public final class TrackerManager {
}
