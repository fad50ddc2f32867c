package at.dradatro.server.comm.resources.data.statistics;

/**
 * Request of one leaderboard.
 */
public class LeaderboardStatisticsRequest {
}
