/*
 * Mutable holder for one request's url, method, headers, body and callback, plus a link to another
 * request.
 */
package app.login;

import java.util.Hashtable;

public class NetworkRequest {
    public String url;
    public String method;
    public String body;
    public Hashtable<String, String> headers;
    public ResponseCallback callback;
    public ResponseCallback internalCallback;
    /**
     * Points to another NetworkRequest, forming a singly linked list; null ends the list.
     */
    public NetworkRequest nextRequest;

    /**
     * internalCallback and nextRequest are not set here and stay null until assigned.
     */
    public NetworkRequest(String url, String method, Hashtable<String, String> headers, String body,
                          ResponseCallback callback) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
        this.method = method;
    }
}
