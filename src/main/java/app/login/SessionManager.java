package app.login;

import android.content.Context;

import com.dradatro.android.webservice.Webservice;

/**
 * Ends the local session of a logged-in user before another login starts.
 */
public final class SessionManager {
    private final Context context;

    private SessionManager(Context context) {
        this.context = context;
    }

    public static SessionManager get(Context context) {
        return new SessionManager(context);
    }

    /**
     * Drops the user token and marks the session logged out; nothing is sent to the server.
     */
    public void logout() {
        UserSession session = UserSession.getInstance();
        if (session.isLoggedIn()) {
            Webservice.setUserToken(null);
            session.loggedIn.set(false);
            session.userId.set(0L);
        }
    }
}
