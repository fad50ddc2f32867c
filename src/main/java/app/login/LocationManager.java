package app.login;

/**
 * Mobile Engage's geofencing; Globals holds one, no code here uses its members.
 */
public final class LocationManager {
}
