/*
 * Callback for the three outcomes of a Facebook login or share.
 */
package app.login;

import com.facebook.FacebookException;

/**
 * Outcome of a Facebook login or share: a result, a cancel by the user, or an error.
 */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
