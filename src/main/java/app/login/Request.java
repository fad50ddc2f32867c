package app.login;

/**
 * A request whose state a RequestState describes.
 */
public class Request {
}
