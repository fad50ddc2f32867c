/*
 * Marker implementation with no members, for places that need a Marker that does nothing.
 */
package app.login;

public final class NoOpMarker implements Marker {}
