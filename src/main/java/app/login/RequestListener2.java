package app.login;

/**
 * A page of a request-driven screen that wants to hear about the host's requests (the leaderboard
 * pages); the host keeps the registered ones.
 */
public interface RequestListener2 {
}
