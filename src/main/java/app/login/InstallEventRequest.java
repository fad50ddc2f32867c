/*
 * Turns an event type and a timestamp into the server's app-event request body. getRequest builds
 * a new request from the two final fields on every call, so it can be called again for a retry;
 * parseResponse throws away whatever the server sends back.
 */
package app.login;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;

/**
 * Reports one app event, such as "app_install", with the time it happened; the response body is
 * ignored.
 */
public final class InstallEventRequest implements RequestResponseConverter<ReportAppEventRequest, Void> {
    private final String eventType;
    private final long timestamp;

    public InstallEventRequest(String eventType, long timestamp) {
        this.eventType = eventType;
        this.timestamp = timestamp;
    }

    /**
     * The udid is left empty; Webservice fills in the device token.
     */
    @Override
    public ReportAppEventRequest getRequest() {
        ReportAppEventRequest request = new ReportAppEventRequest();
        request.setEventType(eventType);
        request.setTimestamp(timestamp);
        return request;
    }

    @Override
    public Void parseResponse(String response) {
        // Always null, as the Void result type requires, so callers never get a parsed value
        // whatever the body holds.
        return null;
    }
}
