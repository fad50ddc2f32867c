// Stand-in for New Relic (not served): the agent is never started here, so nothing is sent; attributes are kept in memory.
package com.newrelic.agent.android;

import java.util.HashMap;
import java.util.Map;

public final class NewRelic {
    /** The session attributes set so far. */
    public static final Map<String, String> attributes = new HashMap<>();

    private NewRelic() {
    }

    /** No agent runs in this build. */
    public static boolean isStarted() {
        return false;
    }

    public static synchronized boolean setAttribute(String name, String value) {
        attributes.put(name, value);
        return true;
    }

    public static void recordMetric(String name, String category, double value) {
    }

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
