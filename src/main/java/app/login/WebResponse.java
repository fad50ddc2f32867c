/*
 * Plain holder filled by package code; the constructor accepts any body, including null.
 */
package app.login;

/**
 * Status code and body of an HTTP response.
 */
public final class WebResponse {
    public final int code;
    public final WebResponseBody body;

    WebResponse(int code, WebResponseBody body) {
        this.code = code;
        this.body = body;
    }
}
