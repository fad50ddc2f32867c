package app.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored Twitter session (keys "auth_key", "auth_secret_key", "user_name"), read through
 * {@link #preferences} and written through {@link #editor}.
 */
public final class SessionPreferences {

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public SessionPreferences(Context context) {
        this.preferences = context.getSharedPreferences("twitter_session", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }
}
