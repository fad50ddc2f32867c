package app.login;

/**
 * Kind of a sharing request: an event of the app (e.g. a completed session).
 */
public enum RequestType {
    EVENT
}
