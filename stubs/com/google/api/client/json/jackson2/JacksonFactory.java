// Stand-in for the Google API client for Android (not served): the shared Jackson JSON factory.
package com.google.api.client.json.jackson2;

import com.google.api.client.json.JsonFactory;

public final class JacksonFactory extends JsonFactory {
    private static final JacksonFactory INSTANCE = new JacksonFactory();

    public static JacksonFactory getDefaultInstance() {
        return INSTANCE;
    }
}
