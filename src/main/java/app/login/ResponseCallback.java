/*
 * Receives an HTTP outcome: the status, body and headers, plus an exception on failure.
 */
package app.login;

import java.util.Hashtable;

public interface ResponseCallback {
    void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders);

    void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders);
}
