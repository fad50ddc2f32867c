/*
 * The constructor takes a primitive long and boxes it into a final field, so lastUpdatedAt is
 * never null.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * Body of the gamification request sent to the server.
 */
public class GamificationRequest {
    private final Long lastUpdatedAt;

    public GamificationRequest(long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
}
