// Stand-in for the Pushwoosh SDK (not served): there is no Pushwoosh server here, so posted events end on the device.
package com.pushwoosh.inapp;

import com.pushwoosh.tags.TagsBundle;

public class PushwooshInApp {
    private static final PushwooshInApp INSTANCE = new PushwooshInApp();

    public static PushwooshInApp getInstance() {
        return INSTANCE;
    }

    public void postEvent(String event, TagsBundle attributes) {
    }
}
