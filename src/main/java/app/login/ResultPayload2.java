package app.login;

/**
 * The result of a request, handed to a ResultListener.
 */
public class ResultPayload2 {
}
