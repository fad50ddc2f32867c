package at.dradatro.server.comm.resources.data.user.v2;

/**
 * A sport device registered for the user.
 */
public class UserSportDevice {
}
