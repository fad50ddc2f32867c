/*
 * Declares how the login client id and secret are obtained.
 */
package app.login;

import android.content.Context;

/**
 * Source of the app's login settings, supplied by the Application.
 */
public interface AppSettingsSource {

    /**
     * The settings of the application the context belongs to.
     */
    static AppSettingsSource getInstance(Context context) {
        // The application context must implement ProvidesRouting, or the cast throws
        // ClassCastException. The source is fetched from it anew on every call.
        return ((ProvidesRouting) context.getApplicationContext()).getAppSettingsSource();
    }

    /** OAuth client id sent with provider logins. */
    String getClientId();

    /** OAuth client secret sent with provider logins. */
    String getClientSecret();
}
