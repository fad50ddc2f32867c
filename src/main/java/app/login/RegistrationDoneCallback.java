/*
 * Tells the helper's listener about a successful registration after the user data fetch, but only
 * when that fetch succeeded and a listener is set.
 */
package app.login;

final class RegistrationDoneCallback implements UserHelper.SyncCallback {
    final RegistrationHelper helper;

    @Override
    public final void onComplete(boolean success) {
        if (success && this.helper.listener != null) {
            this.helper.listener.onRegistrationSuccess();
        }
    }

    RegistrationDoneCallback(RegistrationHelper registrationHelper) {
        this.helper = registrationHelper;
    }
}
