/*
 * By default a state is inactive, unpaused and unlabelled, and clear does nothing unless
 * overridden.
 */
package app.login;

public abstract class TrackerState {

    public boolean isActive() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public String getLabel() {
        return null;
    }

    public void clear() {
    }
}
