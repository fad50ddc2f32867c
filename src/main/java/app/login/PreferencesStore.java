/*
 * Opens a private shared preferences file once, at construction, and exposes it through a public
 * field.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesStore {
    public PreferencesStore(Context context) {
        preferences = context.getSharedPreferences("ems_me_sdk", Context.MODE_PRIVATE);
    }

    public SharedPreferences preferences;
}
