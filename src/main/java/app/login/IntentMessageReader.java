package app.login;

/**
 * Mobile Engage's contact handler: the contact argument set through Globals.setArgument and the
 * contact currently logged in.
 */
public final class IntentMessageReader {
    public String argument;
    public final State state = new State();

    /**
     * Logs the contact in again with the stored argument.
     */
    public void refresh() {
        state.current = argument;
    }

    /**
     * The logged-in contact; null until a contact is logged in.
     */
    public static final class State {
        public String current;
    }
}
