/*
 * Read-only wrapper of ranked rows, using the same row type as the landing page response.
 */
package at.dradatro.server.comm.resources.data.statistics;

import java.util.List;

/**
 * One leaderboard: its ranked rows.
 */
public class LeaderboardStatisticsResponse {
    private List<LeaderboardStatisticsData> data;

    public List<LeaderboardStatisticsData> getData() {
        return data;
    }
}
