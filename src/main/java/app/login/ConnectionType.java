/*
 * Three network connection states, separating mobile-data connections from other connections.
 */
package app.login;

public enum ConnectionType {
    CONNECTED,
    CONNECTED_MOBILE_DATA,
    DISCONNECTED;

}
