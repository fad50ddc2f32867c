package app.login;

/**
 * Mobile Engage's custom events; Globals holds one, no code here uses its members.
 */
public final class EventTracker {
}
