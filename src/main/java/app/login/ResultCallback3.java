package app.login;

/**
 * Carries either a typed result or an error code with a message; both hooks do nothing by default.
 */
public abstract class ResultCallback3<T> {
    public void onSuccess(final T result) {
    }
    
    public void onError(final int errorCode, final String message) {
    }
}
