package app.login;

/**
 * Tracks failed registrations with their status code and the provider they came from.
 */
public final class RegistrationTracker {
    private RegistrationTracker() {
    }

    public static void trackError(int statusCode, String provider) {
        SharingTracker.trackEvent("registration_error", new EventParameter("rt_registration_error_code", statusCode),
                new EventParameter("rt_registration_provider", provider));
    }
}
