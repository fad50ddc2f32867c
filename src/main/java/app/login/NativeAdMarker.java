package app.login;

/**
 * Marker interface.
 */
public interface NativeAdMarker {

}
