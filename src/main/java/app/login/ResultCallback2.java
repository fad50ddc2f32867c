/*
 * Receives a parsed outcome: a status with a result object, or a status, an exception and a
 * message.
 */
package app.login;

public interface ResultCallback2 {
    void onError(int statusCode, Exception exception, String message);

    void onResult(int statusCode, Object result);
}
