// Stand-in for Apptimize (not served): no experiment server here, so no test is ever enrolled; attributes and events are kept in memory.
package com.apptimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Apptimize {
    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    private static final List<OnExperimentsProcessedListener> listeners = new ArrayList<>();
    /** The user attributes set so far. */
    public static final Map<String, Object> userAttributes = new HashMap<>();
    /** The events tracked so far, in order. */
    public static final List<String> trackedEvents = new ArrayList<>();
    /** The app key of the last setup, or null before setup. */
    public static String appKey;

    private Apptimize() {
    }

    public static synchronized void addOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        listeners.add(listener);
    }

    /** No tests are enrolled. */
    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return Collections.emptyMap();
    }

    public static synchronized void track(String eventName) {
        trackedEvents.add(eventName);
    }

    public static synchronized void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public static synchronized void setUserAttribute(String name, int value) {
        userAttributes.put(name, value);
    }

    /** Stores the key and reports the (empty) experiment set to the listeners at once. */
    public static void setup(Context context, String key, ApptimizeOptions options) {
        List<OnExperimentsProcessedListener> current;
        synchronized (Apptimize.class) {
            appKey = key;
            current = new ArrayList<>(listeners);
        }
        // Listeners run at once on the calling thread; Apptimize calls them later, after fetching
        // experiment data from its server.
        for (OnExperimentsProcessedListener listener : current) {
            listener.onExperimentsProcessed();
        }
    }
}
