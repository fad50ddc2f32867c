/*
 * Read-only upload result: the session id and nested gamification data, both null until filled
 * from outside.
 */
package at.dradatro.server.comm.resources.data.sportsession;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;

/**
 * Server answer to a session upload: the server id of the session and new gamification data.
 */
public class RunSessionUploadResponse {

    /**
     * Boxed Long, so check for null before unboxing into a long id.
     */
    private Long runSessionId;
    private GamificationResponse gamification;

    public Long getRunSessionId() {
        return runSessionId;
    }

    public GamificationResponse getGamification() {
        return gamification;
    }
}
