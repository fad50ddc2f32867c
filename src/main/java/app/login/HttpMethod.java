/*
 * HTTP methods a request can use.
 */
package app.login;

/**
 * HTTP method of a request.
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
