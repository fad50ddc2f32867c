/*
 * Passes the application context to SharingManager, whose constructor is package-private, so other
 * packages create it here.
 */
package app.login;

import android.content.Context;

/**
 * Creates the Twitter {@link SharingManager} of a screen.
 */
public final class SharingManagerFactory {

    private SharingManagerFactory() {
    }

    public static SharingManager create(Context context) {
        return new SharingManager(context.getApplicationContext());
    }
}
