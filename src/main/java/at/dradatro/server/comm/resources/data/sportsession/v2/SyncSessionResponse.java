/*
 * Read-only sync answer holding the session list and the now value; both are null until filled, so
 * an absent list is null rather than empty.
 */
package at.dradatro.server.comm.resources.data.sportsession.v2;

import java.util.List;

/**
 * Server answer to a session sync: the user's sessions and the server time.
 */
public class SyncSessionResponse {

    private List<RunSessionDetails> sessions;
    private Long now;

    public List<RunSessionDetails> getSessions() {
        return sessions;
    }

    public Long getNow() {
        return now;
    }
}
