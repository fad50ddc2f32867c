/*
 * Request body whose udid can be read back. eventType and timestamp have only setters, so they
 * leave the object only through field reflection, such as JSON serialisation.
 */
package at.dradatro.server.comm.resources.data.appevents;

/**
 * App event reported to the server (e.g. "app_install"), sent as JSON.
 */
public class ReportAppEventRequest {
    private String udid;
    private String eventType;
    private Long timestamp;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
