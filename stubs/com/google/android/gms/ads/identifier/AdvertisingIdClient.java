// Stand-in for Google Play services' advertising id (not served): the device's advertising id is a random UUID made once and kept in the app's preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /**
     * Runs on any thread here, unlike Play services, whose call throws IllegalStateException on
     * the main thread.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).commit();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
