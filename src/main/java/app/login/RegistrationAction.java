/*
 * Deferred action that passes registration data to the primary or secondary provider login of a
 * LoginStateHolder, chosen by the data's countryId.
 */
package app.login;

import com.dradatro.android.login.registration.RegistrationData;

final class RegistrationAction implements ThrowingRunnable {
    private final LoginStateHolder target;
    private final RegistrationData registrationData;

    // Start of Constructors
    RegistrationAction(LoginStateHolder target, RegistrationData data) {
        this.target = target;
        registrationData = data;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final void run() {
        LoginStateHolder holder = target;
        RegistrationData data = registrationData;

        // Only countryId 6 and 2 are routed; any other value registers nothing.
        switch (data.countryId) {
            case 6:
                holder.secondaryProviderLogin.register(data);
                return;
            case 2:
                holder.primaryProviderLogin.register(data);
        }
    }
    // End of Inner Methods
}
