package at.dradatro.server.comm.resources.data.statistics;

/**
 * One leaderboard.
 */
public class LeaderboardStatisticsResponse {
}
