package app.login;

/**
 * A Mobile Engage request; Globals' report bus pages through them.
 */
public final class MobileEngageEvent {
}
