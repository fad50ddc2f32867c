/*
 * Immutable body naming the one user whose sessions to sync; the id is a primitive and never null.
 */
package at.dradatro.server.comm.resources.data.sportsession.v2;

/**
 * Body of a session sync request for one user.
 */
public class SyncSessionRequest {

    private final long userId;

    public SyncSessionRequest(long userId) {
        this.userId = userId;
    }
}
