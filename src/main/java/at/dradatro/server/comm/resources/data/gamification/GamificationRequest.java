package at.dradatro.server.comm.resources.data.gamification;

/**
 * Body of the gamification request sent to the server.
 */
public class GamificationRequest {
}
