// Stand-in for the Pushwoosh SDK (not served): there is no Pushwoosh server here, so registering ends on the device and sent tags are logged.
package com.pushwoosh;

import android.util.Log;

import com.pushwoosh.tags.TagsBundle;

public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; the SDK registers the device with Pushwoosh for pushes.
     */
    public void registerForPushNotifications() {
    }

    public void sendTags(TagsBundle tags) {
        Log.i("Pushwoosh", "sendTags " + tags);
    }
}
