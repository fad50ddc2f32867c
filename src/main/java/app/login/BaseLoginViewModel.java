/*
 * Turns provider login steps into LoginResult values pushed onto a single stream that the login
 * screen observes. login and register each pass through forwarding steps to the empty hooks
 * onLoginState and onDataReceived, which subclasses override to do the provider work. Success and
 * failure likewise end in onLoginFinished and onLoginFailed, whichever alias a provider calls.
 * canStartLogin checks the network and publishes NO_INTERNET itself, so a caller only needs its
 * boolean.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.login.registration.RegistrationData;

/**
 * Base of the provider logins of the login screen (Facebook, Google, docomo). A login is started
 * with {@link #login(boolean)} (true once the user accepted the terms) and continued with the data
 * the registration form completed ({@link #register(RegistrationData)}); every outcome goes to the
 * result stream as a {@link LoginResult}.
 */
public abstract class BaseLoginViewModel {
    public final Context context;
    final UserData userData;
    /** Login type of this provider: 2 Facebook, 5 docomo, 6 Google. */
    final int loginType;
    /** The one result stream, under each name the providers use for it. */
    final LoginResultStream<LoginResult> resultStream;
    final LoginResultStream<LoginResult> results;
    final LoginResultStream<LoginResult> loginResults;

    public BaseLoginViewModel(Context context, LoginResultStream<LoginResult> resultStream, UserData userData, int loginType) {
        this.context = context;
        // All three final names are set from the one argument, so a result sent under any of them
        // reaches the same observers.
        this.resultStream = resultStream;
        this.results = resultStream;
        this.loginResults = resultStream;
        this.userData = userData;
        this.loginType = loginType;
    }

    /**
     * Logs in with this provider; called on a background thread, as the providers may load from
     * the network on it.
     */
    public void login(boolean termsAccepted) {
        // login adds nothing of its own; the chain ends in onLoginState, which does nothing unless
        // a subclass overrides it.
        performLogin(termsAccepted);
    }

    public void performLogin(boolean termsAccepted) {
        onLoginState(termsAccepted);
    }

    public void onLoginState(boolean termsAccepted) {
    }

    /** Continues the login with the data the registration form completed. */
    public void register(RegistrationData registrationData) {
        // Same pattern as login: register reaches onDataReceived, which is empty here, through
        // prepareRegistration.
        prepareRegistration(registrationData);
    }

    public void prepareRegistration(RegistrationData registrationData) {
        onDataReceived(registrationData);
    }

    public void onDataReceived(RegistrationData registrationData) {
    }

    public boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active; a network that is still
        // connecting also counts, so a login may start before it is fully up.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** A login starts only with a network; without one NO_INTERNET is reported. */
    public boolean canStartLogin(Activity activity) {
        if (isNetworkAvailable(activity)) {
            return true;
        }
        // The failure is both returned and published, so the screen learns of it without the
        // caller sending anything.
        resultStream.onNext(new LoginResult(LoginResult.LoginResultType.NO_INTERNET));
        return false;
    }

    public void cancelLogin() {
        resultStream.onNext(new LoginResult(LoginResult.LoginResultType.USER_CANCELLED));
    }

    /** The user has to accept the terms before this login goes on. */
    public void promptLogin() {
        // Carries loginType with no account, so the result names the provider that needs the
        // acceptance.
        resultStream.onNext(new LoginResult(LoginResult.LoginResultType.TERMS_ACCEPTANCE_REQUIRED, loginType, null));
    }

    /**
     * The login went through and the session is stored; the flag is the answer's registered flag
     * (or true after a registration).
     */
    public void onLoginFinished(boolean registered) {
        // Every success alias ends here with the same result type; only the registered flag
        // differs.
        resultStream.onNext(new LoginResult(LoginResult.LoginResultType.LOGIN_SUCCESS, Boolean.valueOf(registered)));
    }

    public void completeLogin(boolean registered) {
        onLoginFinished(registered);
    }

    public void setLoggingIn(boolean registered) {
        onLoginFinished(registered);
    }

    public void completeRegistration() {
        onLoginFinished(true);
    }

    /**
     * The server refused the login: 403 the provider account belongs to another user, 401 the
     * provider token was not accepted, -500 no connection, anything else a connection error.
     */
    public void onLoginFailed(int statusCode, String account) {
        LoginResult result;
        // For example, a 403 with an account string yields LOGIN_ERROR_CONFLICTING_USER carrying
        // loginType and that account, while a 500 falls to the default and reads as a provider
        // connection error; only -500 maps to NO_INTERNET.
        switch (statusCode) {
            case 403:
                result = new LoginResult(LoginResult.LoginResultType.LOGIN_ERROR_CONFLICTING_USER, loginType, account);
                break;
            case 401:
                result = new LoginResult(LoginResult.LoginResultType.LOGIN_ERROR_UNAUTHORIZED);
                break;
            case -500:
                result = new LoginResult(LoginResult.LoginResultType.NO_INTERNET);
                break;
            default:
                result = new LoginResult(LoginResult.LoginResultType.LOGIN_ERROR_PROVIDER_CONNECTION);
                break;
        }
        resultStream.onNext(result);
    }

    public void reportLoginError(int statusCode, String email) {
        // reportLoginError and showLoginError are plain aliases; their email argument becomes the
        // account of a 403 result.
        onLoginFailed(statusCode, email);
    }

    public void showLoginError(int statusCode, String email) {
        onLoginFailed(statusCode, email);
    }
}
