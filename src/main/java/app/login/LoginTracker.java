/*
 * Posts tracking events on the default EventBus with names built from the outcome. For example,
 * provider 2 with registered true gives "login_success_2_registered", and trackLoginError(401, 6)
 * gives "login_error_6_401": the status code comes first in the arguments but last in the name.
 */
package app.login;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports login outcomes as tracking events: provider id and, for errors, the HTTP status.
 */
public final class LoginTracker {
    private LoginTracker() {
    }

    public static void trackLoginSuccess(int provider, boolean registered) {
        EventBus.getDefault().post(new TrackingEvent("login_success_" + provider + (registered ? "_registered" : "")));
    }

    public static void trackLoginError(int statusCode, int provider) {
        EventBus.getDefault().post(new TrackingEvent("login_error_" + provider + "_" + statusCode));
    }
}
