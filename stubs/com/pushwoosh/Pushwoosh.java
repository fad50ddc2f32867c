// Stand-in for the Pushwoosh SDK (not served): there is no Pushwoosh server here, so registering and sending tags end on the device.
package com.pushwoosh;

import com.pushwoosh.tags.TagsBundle;

public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public void registerForPushNotifications() {
    }

    public void sendTags(TagsBundle tags) {
    }
}
