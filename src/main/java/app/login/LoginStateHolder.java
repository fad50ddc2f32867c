/*
 * Holds what one login screen shares between presenter and interactor: the settings, the incoming
 * user data, one result stream and the three provider logins built around it. Every provider login
 * gets that same stream at construction, so whatever it pushes reaches the presenter's
 * subscription. login and register wrap their work in a Completable that does nothing until it is
 * subscribed and then runs on the io scheduler.
 */
package app.login;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationData;

import io.reactivex.Completable;

/**
 * State of one login screen that outlives configuration changes: the app's login settings, the
 * user data handed in (null when none was given), and the provider logins (Facebook, Google,
 * docomo) with the stream of their outcomes.
 */
public final class LoginStateHolder {
    final AppSettingsSource config;
    final UserData userData;
    /**
     * Field initializers run before the constructor body, so the stream already exists when it is
     * handed to the providers below.
     */
    final LoginResultStream<LoginResult> results = new LoginResultStream<>();
    final FacebookInteractor primaryProviderLogin;
    final GoogleLoginInteractor secondaryProviderLogin;
    final DocomoLoginController docomoLogin;

    public LoginStateHolder(AppSettingsSource config, UserData userData) {
        this.config = config;
        this.userData = userData;
        RtApplication application = RtApplication.getInstance();
        this.primaryProviderLogin = new FacebookInteractor(application, results, userData);
        this.secondaryProviderLogin = new GoogleLoginInteractor(application, results, userData);
        this.docomoLogin = new DocomoLoginController(application, results);
    }

    /** Runs the provider login of the login type (2, 5 or 6) on a background thread. */
    Completable login(int loginType, boolean termsAccepted) {
        // Nothing runs until subscribe(); callers learn the outcome from results, not from this
        // Completable's completion.
        return Completable.fromAction(new FlagDispatchAction(this, loginType, termsAccepted)).subscribeOn(IoSchedulers.io());
    }

    /** Continues the provider login the data names (countryId 2 or 6) on a background thread. */
    Completable register(RegistrationData registrationData) {
        return Completable.fromAction(new RegistrationAction(this, registrationData)).subscribeOn(IoSchedulers.io());
    }
}
