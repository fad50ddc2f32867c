/*
 * Wraps one SharingConfigurable in a final field; the event only carries it.
 */
package app.login;

/**
 * Sticky EventBus event: the sharing screen applies its action to its sharing info when it
 * (re)registers, even if the event was posted before the screen opened.
 */
public final class StickySharingEvent {
    public final SharingConfigurable action;

    public StickySharingEvent(SharingConfigurable action) {
        this.action = action;
    }
}
