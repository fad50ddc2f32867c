/*
 * Keeps the OkHttp ResponseBody private and exposes only its byte stream, forwarding each
 * byteStream call to the wrapped body.
 */
package app.login;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Body of an HTTP response, read once as a stream; closing the stream releases the connection.
 */
public final class WebResponseBody {
    private final ResponseBody body;

    WebResponseBody(ResponseBody body) {
        this.body = body;
    }

    public InputStream byteStream() {
        return body.byteStream();
    }
}
