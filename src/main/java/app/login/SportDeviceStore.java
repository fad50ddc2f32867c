/*
 * Process-wide singleton over a private preferences file named sport_devices. Each user's device
 * list is kept as one JSON string under the key user_ followed by the id, e.g. user_42 for id 42.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps the sport devices the server reports for a user, per user id, in the app's preferences.
 */
public final class SportDeviceStore {
    private static SportDeviceStore instance;

    private final SharedPreferences preferences;

    private SportDeviceStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("sport_devices", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads calling first cannot create two instances; only the context
     * of the very first call is used.
     */
    public static synchronized SportDeviceStore getInstance(Context context) {
        if (instance == null) {
            instance = new SportDeviceStore(context);
        }
        return instance;
    }

    /**
     * Replaces the stored devices of the user; null removes them.
     */
    public void saveSportDevices(List<UserSportDevice> sportDevices, long userId) {
        String key = "user_" + userId;
        if (sportDevices == null) {
            preferences.edit().remove(key).apply();
        } else {
            // Gson serializes the whole list, so an empty list is stored as [] rather than
            // removed. apply updates the in-memory values at once and writes to disk later.
            preferences.edit().putString(key, new Gson().toJson(sportDevices)).apply();
        }
    }
}
