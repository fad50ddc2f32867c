// Stand-in for the Pushwoosh SDK (not served): there is no Pushwoosh server here, so posted events are only logged on the device.
package com.pushwoosh.inapp;

import android.util.Log;

import com.pushwoosh.tags.TagsBundle;

public class PushwooshInApp {
    private static final PushwooshInApp INSTANCE = new PushwooshInApp();

    public static PushwooshInApp getInstance() {
        return INSTANCE;
    }

    public void postEvent(String event, TagsBundle attributes) {
        // Only logged; the SDK posts the event to Pushwoosh.
        Log.i("Pushwoosh", "postEvent " + event + " " + attributes);
    }
}
