// Stand-in for New Relic Android agent (not served): builds the JSONArray directly, unmeasured.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSONArray construction the agent would time; here it only parses.
 */
public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        // Parses untimed, unlike the agent's traced wrapper.
        return new JSONArray(json);
    }
}
