package at.dradatro.server.comm.resources.data.statistics;

/**
 * Leaderboard overview request.
 */
public class LeaderboardLandingPageStatisticsRequest {
}
