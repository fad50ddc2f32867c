/*
 * Base class that turns the outcome of a Facebook request into callback calls. Subclasses decide
 * what a successful result Bundle means, while cancel and error go straight to an optional
 * FacebookCallback. When no callback was given, those two outcomes are dropped.
 */
package app.login;

import android.os.Bundle;

import com.facebook.FacebookException;

public abstract class FacebookResultHandler {

    private FacebookCallback callback;

    public FacebookResultHandler(FacebookCallback callback) {
        this.callback = callback;
    }

    public abstract void notifySuccess(Bundle bundle);

    public void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void notifyError(FacebookException exception) {
        if (callback != null) {
            callback.onError(exception);
        }
    }

}
