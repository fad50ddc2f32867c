/*
 * Pairs a request value with a parser that turns a raw response string into a typed result.
 */
package app.login;

public interface RequestResponseConverter<Request, Response> {
    Request getRequest();

    Response parseResponse(String str);
}
