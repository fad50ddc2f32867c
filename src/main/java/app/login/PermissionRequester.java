/*
 * Abstract base for permission requests tied to one request code; subclasses supply the context,
 * the granted check, the request call and the completion step.
 */
package app.login;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class PermissionRequester {
    int requestCode;

    public PermissionRequester(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * The abstract methods are package-private, so only subclasses in app.login can implement
     * them.
     */
    abstract boolean isReady();

    abstract void requestAll();

    abstract boolean isPermissionGranted(String permission);

    abstract void requestPermissions(@NonNull String[] permissions);

    abstract void onComplete();

    abstract Context getContext();
}
