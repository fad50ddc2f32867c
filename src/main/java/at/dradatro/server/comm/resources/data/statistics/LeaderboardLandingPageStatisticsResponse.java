/*
 * Read-only wrapper for a list of leaderboard rows; the list is null, not empty, until filled.
 */
package at.dradatro.server.comm.resources.data.statistics;

import java.util.List;

/**
 * Leaderboard overview: the top rows of the all-time leaderboard.
 */
public class LeaderboardLandingPageStatisticsResponse {
    private List<LeaderboardStatisticsData> data;

    public List<LeaderboardStatisticsData> getData() {
        return data;
    }
}
