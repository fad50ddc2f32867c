/*
 * Describes one queued request in final fields: URL, method, JSON payload, headers, creation time,
 * time-to-live and a request id. Builder appends an event type to the API base address and
 * delegates to EventBuilder. EventBuilder adds the application-code header and stamps POST, the
 * current time, Long.MAX_VALUE as ttl and a fresh UUID.
 */
package app.login;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A Mobile Engage request: a POST of a JSON payload to the Mobile Engage server, kept in
 * RequestTable until it is sent; Globals' report bus pages through them.
 */
public final class MobileEngageEvent {
    /** Address of the Mobile Engage API; RequestManager sends to the server of its setting. */
    static final String BASE_URL = "https://push.eservice.zenvoto.net/api/mobileengage/v2/";

    public final String url;
    public final HttpMethod method;
    public final Map<String, Object> payload;
    public final Map<String, String> headers;
    /**
     * Creation time in epoch milliseconds, taken from System.currentTimeMillis at build.
     */
    public final long timestamp;
    public final long ttl;
    /**
     * A new random UUID string on every build, so two builds of the same event get different ids.
     */
    public final String requestId;

    public MobileEngageEvent(String url, HttpMethod method, Map<String, Object> payload, Map<String, String> headers,
                             long timestamp, long ttl, String requestId) {
        this.url = url;
        this.method = method;
        this.payload = payload;
        this.headers = headers;
        this.timestamp = timestamp;
        this.ttl = ttl;
        this.requestId = requestId;
    }

    /**
     * An event (type from EventTypeFactory, e.g. "events/message_open") under the API address.
     */
    public static final class Builder {
        public String type;
        public Map<String, Object> payload;
        public String applicationCode;

        public MobileEngageEvent build() {
            EventBuilder builder = new EventBuilder();
            // type is appended unchanged: "events/message_open" becomes the base address plus that
            // path, and a null type appends "null".
            builder.url = BASE_URL + type;
            builder.payload = payload;
            builder.applicationCode = applicationCode;
            return builder.build();
        }
    }

    /**
     * A request to a full address; the application code goes as a header. It never expires.
     */
    public static final class EventBuilder {
        public String url;
        public Map<String, Object> payload;
        public String applicationCode;

        public MobileEngageEvent build() {
            Map<String, String> headers = new HashMap<>();
            // HashMap also stores a null applicationCode as the header value.
            headers.put("X-ME-ApplicationCode", applicationCode);
            return new MobileEngageEvent(url, HttpMethod.POST, payload, headers, System.currentTimeMillis(),
                    Long.MAX_VALUE, UUID.randomUUID().toString());
        }
    }
}
