/*
 * Splits an HttpURLConnection exchange into steps: opening the connection, sending the request,
 * opening and writing the body, reading the response stream into bytes, and deciding whether to
 * retry.
 */
package app.login;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public interface HttpTransport2 {
    HttpURLConnection openConnection(String url) throws IOException;
    void sendRequest(HttpURLConnection connection, RequestBody requestBody, String urlString) throws ProtocolException;
    OutputStream openOutputStream(HttpURLConnection connection) throws IOException;
    void writeBody(OutputStream requestBody, byte[] cachedBytes) throws IOException;
    InputStream getInputStream(HttpURLConnection connection) throws IOException;
    byte[] readBytes(InputStream inputStream) throws IOException;
    /**
     * Given an HTTP error, reports whether the request should be tried again.
     */
    boolean shouldRetry(com.facebook.ads.internal.http.client.HttpError exception);
}
