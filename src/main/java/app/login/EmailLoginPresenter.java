/*
 * Drives the email login form. It validates input, checks connectivity, and then sends either a
 * login request or, while a password reset is pending, a reset request. Results come back on the
 * model's event stream, which the constructor subscribes to and observes on the main thread, and
 * each result updates the view. The resetPending flag switches login between these two modes:
 * forgotPassword sets it, and a reset result or a back press clears it. onDestroy clears the
 * subscription.
 */
package app.login;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.login.email.EmailLoginContract;
import com.dradatro.android.webservice.Webservice;

import org.greenrobot.eventbus.EventBus;

public final class EmailLoginPresenter extends EmailLoginContract.Presenter {
    private final EmailLoginModel model;
    /**
     * True while the reset form is shown; login then sends a password reset instead of logging in.
     */
    private boolean resetPending;
    /** The credential of the login request sent last, handed on with its success. */
    private String email;
    private String password;
    SubscriptionBag subscriptions;

    public EmailLoginPresenter(EmailLoginModel model) {
        this.model = model;
        subscriptions = new SubscriptionBag();
        // Results are handled on the main thread because every case updates the view.
        subscriptions.add(model.loginEvents.hide().
                subscribeOn(IoSchedulers.io()).
                observeOn(MainThreadSchedulers.mainThread()).
                subscribe(loginResultHolder -> {
                    LoginConfigHolder configHolder;

                    switch (loginResultHolder.result) {
                        // No-connection events come from this presenter's own connectivity checks,
                        // which have already shown progress, so it is hidden here.
                        case NO_INTERNET:
                            getView().hideProgress();
                            getView().showError(
                                    AppResources.StringIds.login_error_no_connection_title,
                                    AppResources.StringIds.login_error_no_connection_message);
                            break;
                        case LOGIN_FAILED_INVALID_CREDENTIALS:
                            getView().hideProgress();
                            getView().showError(
                                    AppResources.StringIds.email_login_error_login_failed_title,
                                    AppResources.StringIds.email_login_error_login_failed_message);

                            configHolder = LoginConfigHolder.INSTANCE;
                            break;
                        case LOGIN_FAILED_SYSTEM_ERROR:
                            getView().hideProgress();
                            getView().showError(
                                    AppResources.StringIds.login_error_dradatro_server_generic_title,
                                    AppResources.StringIds.login_error_dradatro_server_generic_message);
                            break;
                        case LOGIN_SUCCESS:
                            configHolder = LoginConfigHolder.INSTANCE;
                            // The email and password sent last are handed to the view, and then
                            // the screen closes.
                            getView().notifyLoginSuccess(email, password);
                            getView().close();
                            break;
                        // Success falls through into the failure case, so both show the same
                        // confirmation message and return to the login form.
                        case RESET_PASSWORD_SUCCESS:
                            configHolder = LoginConfigHolder.INSTANCE;
                        case RESET_PASSWORD_FAILURE:
                            getView().hideProgress();
                            getView().showMessage(AppResources.StringIds.forgot_password_confirmation_message);
                            resetPending = false;
                            getView().showLoginForm();
                            break;
                        default:
                            break;
                    }
                })
        );
    }

    @Override
    public final void onDestroy() {
        subscriptions.clear();
    }

    public final void login(String email, String password) {
        // The email must pass EmailValidator, but the password only needs to be non-null and
        // non-empty.
        boolean checkEMail = EmailValidator.isValid(email);
        boolean checkPassword = password != null && password.length() > 0;

        EmailLoginContract.View view = getView();
        // Errors from an earlier attempt are cleared before this one is checked.
        view.clearErrors();

        // In reset mode only the email is checked, and the password is ignored.
        if (resetPending) {
            LoginConfigHolder configHolder = LoginConfigHolder.INSTANCE;
            if (checkEMail) {
                getView().hideKeyboard();
                getView().showProgress();
                // With no active network, or one that is not connecting, NO_INTERNET is emitted
                // and no request is sent; the event handler then hides the progress.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) model.application.getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                    model.loginEvents.onNext(new LoginResultHolder(LoginResultHolder.LoginResult.NO_INTERNET));
                    return;
                }
                // The reset callback reports its outcome on the model's stream.
                Webservice.resetPassword(new EmailCheckRequest(email), new EmailLoginModel.ResetPasswordCallback(model));

            } else {
                onEmailChecked(email);
            }

        } else {
            LoginConfigHolder configHolder = LoginConfigHolder.INSTANCE;
            // An invalid email shows the email error. A valid email with an empty password shows
            // the generic login-failed message.
            if (!checkEMail || !checkPassword) {
                if (!checkEMail) {
                    onEmailChecked(email);
                } else if (!checkPassword) {
                    getView().showError(AppResources.StringIds.email_login_error_login_failed_title,
                            AppResources.StringIds.email_login_error_login_failed_message);
                }
                if (password == null || password.isEmpty()) {
                    configHolder = LoginConfigHolder.INSTANCE;
                }
            } else {
                getView().hideKeyboard();
                getView().showProgress();
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) model.application.getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                    model.loginEvents.onNext(new LoginResultHolder(LoginResultHolder.LoginResult.NO_INTERNET));
                    return;
                }
                // Any current session is logged out before the new login is sent.
                SessionManager.get(model.application).logout();
                // The credentials are remembered only once a request is actually sent, so
                // notifyLoginSuccess gets the pair that succeeded.
                this.email = email;
                this.password = password;
                EmailLoginModel.LoginCallback callback = new EmailLoginModel.LoginCallback(model, Webservice.LoginV2Provider.Dradatro,
                        model.application, email);
                Webservice.loginUser(new EmailLoginRequest(email, password), null, callback);
            }
        }
    }

    /**
     * A saved credential (Smart Lock) fills the form and logs in with it.
     */
    public final void showInfo(String email, String password) {
        login(email, password);
    }

    public final void forgotPassword() {
        // The flag is set before the view switches, so the next login call sends a reset.
        resetPending = true;

        final String eventId = "forgot_password";
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        if (AnalyticsHolder.instance.tracker != null) {
            // The tracking event is posted on the default EventBus only when an analytics tracker
            // exists.
            EventBus.getDefault().post(new TrackingEvent(eventId));
            LoginConfigHolder configHolder = LoginConfigHolder.INSTANCE;
        }
        getView().showPasswordResetForm();
    }

    public final void onViewResumed() {
        // The password field gets focus only in login mode, not on the reset form.
        if (!resetPending) {
            getView().focusPasswordField();
        }
    }

    public final boolean handleBackPress() {
        // Back leaves the reset form and consumes the press. Returning false lets the caller
        // handle back as usual.
        if (resetPending) {
            getView().showLoginForm();
            resetPending = false;
            return true;
        }
        return false;
    }

    private void onEmailChecked(String email) {
        // The invalid email error is shown for both empty and malformed input.
        getView().showInvalidEmailError();

        if (email == null || email.isEmpty()) {
            LoginConfigHolder configHolder = LoginConfigHolder.INSTANCE;
        } else {
            LoginConfigHolder configHolder = LoginConfigHolder.INSTANCE;
        }
    }
}
