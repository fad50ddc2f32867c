/*
 * Read-only answer with no setters. badges and records share the GamificationResponseResource
 * shape and may be null rather than empty when absent. The getters return the stored lists
 * themselves, not copies.
 */
package at.dradatro.server.comm.resources.data.gamification;

import java.util.List;

/**
 * Server answer with the user's badges and records and the server time of the answer.
 */
public class GamificationResponse {

    private List<GamificationResponseResource> badges;
    private List<GamificationResponseResource> records;
    private Long now;

    public List<GamificationResponseResource> getBadges() {
        return badges;
    }

    public List<GamificationResponseResource> getRecords() {
        return records;
    }

    public Long getNow() {
        return now;
    }
}
