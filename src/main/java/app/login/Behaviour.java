/*
 * The count is a public, non-final field that holders can update directly.
 */
package app.login;

/**
 * A stored user behaviour: how often it happened so far.
 */
public final class Behaviour {
    public long count;

    public Behaviour(long count) {
        this.count = count;
    }
}
