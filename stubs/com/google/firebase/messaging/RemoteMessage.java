// Stand-in for Firebase Cloud Messaging (not served): a received push message holding its data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<String, String>();

    /**
     * Firebase builds a message from the intent extras it received; the string extras form the data.
     */
    public RemoteMessage(Bundle bundle) {
        // Every string extra becomes data here, whereas Firebase leaves its reserved keys out of
        // getData.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
