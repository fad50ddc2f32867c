package app.login;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What is shared: the event name and type, its parameters for the server's share post, and the
 * texts and flags the sharing screen uses.
 */
public class SharingInfo implements Serializable {
    public final String name;
    public final RequestType type;
    public String category;
    public boolean requiresLogin;
    public boolean anonymous;
    /** Whether the server's share post for these parameters may be reused. */
    public boolean cacheable = true;
    public final HashMap<String, Object> parameters = new HashMap<>();
    /** Tracking suffix of share events; no tracking when null. */
    public String trackingName;
    public String subject;
    public String text;
    /** Shared without asking the sharing service first. */
    public boolean directShare;

    public SharingInfo(String name, RequestType type) {
        this.name = name;
        this.type = type;
    }
}
