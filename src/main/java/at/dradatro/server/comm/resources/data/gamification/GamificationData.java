/*
 * Holds one boxed time value, null until setLastUpdatedAt is called, with no getter to read it
 * back.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * Gamification part of a session upload: the time of the client's last gamification update.
 */
public class GamificationData {

    private Long lastUpdatedAt;

    public void setLastUpdatedAt(Long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
}
