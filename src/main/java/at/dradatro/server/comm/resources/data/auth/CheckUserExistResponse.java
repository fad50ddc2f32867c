package at.dradatro.server.comm.resources.data.auth;

/**
 * Answer of the user-exists check; a parsed body means the call succeeded.
 */
public class CheckUserExistResponse {
}
