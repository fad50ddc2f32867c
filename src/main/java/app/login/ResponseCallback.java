package app.login;

import java.util.Hashtable;

/**
 * Status code, body text and response headers; onFailure also carries the exception, which may be
 * synthetic.
 */
public interface ResponseCallback {
    void onFailure(int i, Exception exc, String str, Hashtable<String, String> hashtable);

    void onSuccess(int i, String str, Hashtable<String, String> hashtable);
}
