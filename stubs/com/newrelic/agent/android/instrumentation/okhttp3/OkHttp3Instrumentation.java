// Stand-in for New Relic Android agent (not served): builds requests and calls unchanged, unmeasured.
package com.newrelic.agent.android.instrumentation.okhttp3;

import app.login.WebCall;
import app.login.WebClient;
import app.login.WebRequest;
import okhttp3.Request;

/**
 * HTTP entry points the agent would wrap; here they only build the request or call.
 */
public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    /**
     * Requests and calls pass through untraced; the agent wraps them to time the HTTP exchange.
     */
    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static WebRequest build(WebRequest.Builder builder) {
        return builder.build();
    }

    public static WebCall newCall(WebClient client, WebRequest request) {
        return WebCall.create(client, request, false);
    }
}
