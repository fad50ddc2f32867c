package at.dradatro.server.comm.resources.data.statistics;

/**
 * Leaderboard overview.
 */
public class LeaderboardLandingPageStatisticsResponse {
}
