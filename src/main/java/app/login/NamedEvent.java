/*
 * Event carrying only a name; it passes (byte) 0 to the CrmEvent constructor.
 */
package app.login;

/**
 * CRM event that is only a name; an empty name stands for the provider's default event.
 */
public final class NamedEvent extends CrmEvent {
    public final String name;

    public NamedEvent(String name) {
        super((byte) 0);
        this.name = name;
    }
}
