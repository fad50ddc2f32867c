// Stand-in for New Relic (not served): no collector here, so nothing is sent; start() marks the agent started, attributes are kept in memory.
package com.newrelic.agent.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class NewRelic {
    /** The session attributes set so far. */
    public static final Map<String, String> attributes = new HashMap<>();
    private static boolean started;

    private NewRelic() {
    }

    /** The agent of the app with this token; it runs once started. */
    public static NewRelic withApplicationToken(String token) {
        // The token is ignored in this stub, whereas New Relic's agent reports under that
        // application token.
        return new NewRelic();
    }

    public void start(Context context) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static synchronized boolean setAttribute(String name, String value) {
        attributes.put(name, value);
        return true;
    }

    public static void recordMetric(String name, String category, double value) {
    }

    /**
     * Always false here; New Relic's agent records the exception and returns whether it did.
     */
    public static boolean recordHandledException(Exception exception, Map<String, Object> attributes) {
        return false;
    }

    public static boolean recordCustomEvent(String eventType, Map<String, Object> attributes) {
        return false;
    }

    public static void setMaxEventBufferTime(int seconds) {
    }

    public static void disableFeature(FeatureFlag featureFlag) {
    }
}
