// Stand-in for New Relic Android agent (not served): passes Gson calls straight through, unmeasured.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

/**
 * Gson entry points the agent would time; here they only call Gson.
 */
public final class GsonInstrumentation {
    private GsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        // No timing here, unlike the agent's wrapper.
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
