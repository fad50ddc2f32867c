/*
 * Carries a map of attribute values as a CrmEvent, passing 0 to the parent constructor.
 */
package app.login;

import java.util.Map;

/**
 * CRM user attributes (name to value) that the push providers store on the user's profile.
 */
public class Attributes extends CrmEvent {
    public final Map<String, Object> values;

    public Attributes(Map<String, Object> values) {
        super((byte) 0);
        // The map is kept by reference, so later changes to it show in this event.
        this.values = values;
    }

    @Override
    public String toString() {
        return "Attributes(values=" + values + ")";
    }
}
