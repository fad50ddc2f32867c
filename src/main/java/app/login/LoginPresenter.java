/*
 * Drives the login screen. The constructor gives the interactor the same state holder and
 * subscribes to the holder's result stream on the main thread, so every provider outcome arrives
 * through onLoginResult. The interactor's pendingLoginType records which provider login is in
 * flight. Most failure and cancel paths reset it to 0, while a terms request keeps it so
 * onTermsResult can resume that login. The first attached view is asked for the background video,
 * onBackgroundReady then sets up the start screen once, and successful logins all end in
 * onSignupFinished.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.LoginContract;
import com.dradatro.android.login.registration.RegistrationData;

import io.reactivex.functions.Consumer;

/**
 * Presenter of the login screen. It starts the background video (the fallback image when it can't
 * be opened), then shows the start screen with its buttons, opens and hides the e-mail form, and
 * sends the sign-up, provider and Smart Lock answers on to the screen.
 */
public final class LoginPresenter extends LoginContract.ViewAction {
    /**
     * Asset name handed to the view on the first attach, together with the login_background
     * drawable.
     */
    static final String BACKGROUND_VIDEO = "login_background.mp4";

    final LoginStateHolder stateHolder;
    final LoginInteractor interactor;
    /** The registration step waiting for an answer, kept across a recreated activity. */
    IntBox pendingRegistration;
    /**
     * Set on the first attachView and never reset, so later attachView calls don't request the
     * video again.
     */
    private boolean backgroundRequested;
    /**
     * Guards onBackgroundReady so the start screen is set up at most once per presenter.
     */
    private boolean startScreenShown;

    public LoginPresenter(LoginStateHolder stateHolder, LoginInteractor interactor) {
        this.stateHolder = stateHolder;
        this.interactor = interactor;
        // The interactor works on the same holder as the presenter, so both see the same provider
        // logins and the same result stream.
        interactor.stateHolder = stateHolder;
        // hide() keeps this subscriber from pushing into the stream. observeOn moves each result,
        // pushed from the io thread that login and register run on, to the main thread before
        // onLoginResult calls the view.
        stateHolder.results.hide().observeOn(MainThreadSchedulers.mainThread()).subscribe(new Consumer<LoginResult>() {
            @Override
            public void accept(LoginResult result) {
                onLoginResult(result);
            }
        });
    }

    /** The outcome of a provider login, on the main thread. */
    void onLoginResult(LoginResult result) {
        // Every branch except TERMS_ACCEPTANCE_REQUIRED, REGISTRATION_MISSING_USER_DATA and
        // LOGIN_ERROR_PROVIDER_AUTH clears pendingLoginType to 0 (USER_CANCELLED does it through
        // onUserCancelled), which ends the provider login in flight.
        switch (result.type) {
            case LOGIN_SUCCESS:
                interactor.pendingLoginType = 0;
                // Smart Lock saves the provider login's credential (no password) as for an e-mail login.
                view.fillCredentials(UserSession.getInstance().email.get(), null);
                onSignupFinished();
                return;
            case TERMS_ACCEPTANCE_REQUIRED:
                // The login goes on with the terms answer (onTermsResult).
                interactor.pendingLoginType = result.loginType;
                // Same view call that signup makes, so both paths reach onTermsResult; only the
                // kept pendingLoginType tells them apart there.
                view.setSocialEnabled(true);
                return;
            case REGISTRATION_MISSING_USER_DATA:
                // For this type data has to be a RegistrationData, or the cast throws
                // ClassCastException; the completed form comes back through onRegistrationResult.
                view.fillRegistration((RegistrationData) result.data);
                return;
            case LOGIN_ERROR_PROVIDER_AUTH:
                // data is the Intent that resolves the provider's auth problem; its cancel and
                // error come back through onResolutionCancelled and onResolutionError.
                view.startResolutionForResult((Intent) result.data);
                return;
            case USER_CANCELLED:
                onUserCancelled();
                return;
            case NO_INTERNET:
                interactor.pendingLoginType = 0;
                showNoInternet();
                return;
            case LOGIN_ERROR_CONFLICTING_USER:
                interactor.pendingLoginType = 0;
                view.showMessage(R.string.login_error_third_party_conflicting_user_title,
                        R.string.login_error_third_party_conflicting_user_message);
                return;
            // Covers LOGIN_ERROR_PROVIDER_CONNECTION, LOGIN_ERROR_UNAUTHORIZED and
            // REGISTRATION_FAILED, which all show the same generic server message.
            default:
                interactor.pendingLoginType = 0;
                showProviderError();
        }
    }

    /**
     * The first attached view is asked to play the background video.
     */
    @Override
    public void attachView(LoginContract.View view) {
        super.attachView(view);
        if (!backgroundRequested) {
            backgroundRequested = true;
            view.showStatusBanner2(BACKGROUND_VIDEO, R.drawable.login_background);
        }
    }

    @Override
    public void onInit() {
    }

    void onVideoPrepared() {
        view.startBackgroundVideo();
    }

    /**
     * Shows the start screen once, with the login buttons, and asks Smart Lock for a saved
     * credential.
     */
    void onBackgroundReady() {
        if (startScreenShown) {
            return;
        }
        startScreenShown = true;
        view.showEmailWithIcon(R.drawable.login_icon, R.color.login_icon_tint, R.fraction.login_icon_top,
                R.string.login_title, R.string.login_description);
        view.setLoginButtonEnabled(true);
        view.setRememberMe(true);
        // The docomo login is for the Japanese market only.
        view.setSubmitEnabled("JP".equalsIgnoreCase(java.util.Locale.getDefault().getCountry()));
        view.showSocialLogin();
    }

    /** Opens the e-mail form with its reveal. */
    void login() {
        view.showWelcome();
    }

    /** Closes the e-mail form, back to the start screen. */
    void hideLoginForm() {
        view.showProgress();
    }

    /** Leaves the login screen without logging in. */
    void remindMeLater() {
        view.showForgotPassword();
    }

    /** Sign-up starts with the terms, which the user has to accept first. */
    void signup() {
        view.setSocialEnabled(true);
    }

    /** Terms accepted: a provider login waiting for them goes on, else the sign-up form opens. */
    void onTermsResult(boolean accepted) {
        // A pending provider login comes first. Accepting resumes it with the stored type (for
        // example, 2 from loginWithFacebook) and termsAccepted true, and its outcome returns
        // through the result stream. Declining drops it. The registration form opens only when no
        // login is pending.
        if (interactor.hasPendingLogin()) {
            if (accepted) {
                stateHolder.login(interactor.pendingLoginType, true).subscribe();
            } else {
                interactor.pendingLoginType = 0;
            }
            return;
        }
        if (accepted) {
            view.startRegistration();
        }
    }

    /**
     * A registered user is logged in: back to the app, with the account chooser opened over it when
     * the device account holds another user.
     */
    void onSignupFinished() {
        view.onLoginSuccess();
        // isSameUser gets the logged-in userId as a string (for example, 42 becomes "42"); when it
        // doesn't match, close() runs before showForgotPassword.
        if (!AccountStore.getInstance(RtApplication.getInstance())
                .isSameUser(String.valueOf(UserSession.getInstance().userId.get()))) {
            view.close();
        }
        view.showForgotPassword();
    }

    /** An e-mail login went through: Smart Lock saves its credential, and the login finishes. */
    void onEmailLoginSuccess(String email, String password) {
        // Unlike the LOGIN_SUCCESS path, which passes a null password, an e-mail login hands over
        // both values.
        view.fillCredentials(email, password);
        onSignupFinished();
    }

    /** The registration form completed a provider's data: that provider login goes on. */
    void onRegistrationResult(RegistrationData registrationData) {
        // Runs on the io scheduler; the outcome arrives later in onLoginResult, not through this
        // Completable.
        stateHolder.register(registrationData).subscribe();
    }

    void loginWithGoogle() {
        view.openRegistration();
    }

    void signInWithGoogle() {
        view.openRegistration();
    }

    void loginWithFacebook(Activity activity) {
        // Recorded before authorize2 so that a terms request can resume this login and a cancel or
        // error can clear it; the FacebookInteractor pushes its outcome to the shared stream.
        interactor.pendingLoginType = 2;
        stateHolder.primaryProviderLogin.authorize2(activity);
    }

    /** A saved e-mail credential fills the form. */
    void loginWithCredential(SmartLockResult result) {
        // Opens the form first, then prefills it with result.id and result.password; no login is
        // sent here.
        view.showWelcome();
        view.showInfo(result.id, result.password);
    }

    void retryLogin() {
        view.showSocialLogin();
    }

    void onResolutionCancelled() {
        onUserCancelled();
    }

    void onResolutionError(String error) {
        showSignInError(error);
    }

    void onDocomoLogin(WebLoginActivity.LoginArgs loginArgs, String accessToken, String refreshToken) {
        // The web login's arguments and refresh token are stored on the holder's
        // DocomoLoginController before login type 5 runs without accepted terms. A terms request
        // comes back through onLoginResult with the type kept.
        interactor.pendingLoginType = 5;
        DocomoLoginController docomo = stateHolder.docomoLogin;
        docomo.credentials = loginArgs;
        docomo.accountName = loginArgs.accountId;
        docomo.refreshToken = refreshToken;
        stateHolder.login(5, false).subscribe();
    }

    void onDocomoError(int errorCode) {
        view.showMessage(R.string.docomo_connect_error_dradatro_unreachable_title,
                R.string.docomo_connect_error_dradatro_unreachable_message);
    }

    void onDocomoAborted() {
        interactor.pendingLoginType = 0;
    }

    /**
     * With pendingLoginType at 0, a later accepted onTermsResult opens the registration form
     * instead of resuming a login.
     */
    void onUserCancelled() {
        interactor.pendingLoginType = 0;
    }

    void showNoInternet() {
        view.showMessage(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
    }

    void showSignInError(String message) {
        showProviderError();
    }

    private void showProviderError() {
        view.showMessage(R.string.login_error_dradatro_server_generic_title,
                R.string.login_error_dradatro_server_generic_message);
    }
}
