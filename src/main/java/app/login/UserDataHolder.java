/*
 * Holds one publicly assignable UserData reference, with no behaviour of its own.
 */
package app.login;

import at.dradatro.server.comm.resources.data.user.UserData;

public class UserDataHolder {
    public UserData userData;
}
