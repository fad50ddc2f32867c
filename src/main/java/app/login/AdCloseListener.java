/*
 * Relays clear to the owning ad view's listener as onAdClosed, skipping it when no listener is
 * set.
 */
package app.login;

final class AdCloseListener extends TrackerListener {
    final FacebookAdView owner;

    AdCloseListener(FacebookAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void clear() {
        if (this.owner.listener != null) {
            this.owner.listener.onAdClosed();
        }
    }
}
