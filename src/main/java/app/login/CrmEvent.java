package app.login;

/**
 * Base of what PushRouter sends to push providers: action events (BaseDrawerItem), user
 * attributes (Attributes) and named events (NamedEvent).
 */
public abstract class CrmEvent {
    /**
     * The byte only marks the call as coming from one of the subclasses; it carries no value.
     */
    CrmEvent(byte marker) {
    }
}
