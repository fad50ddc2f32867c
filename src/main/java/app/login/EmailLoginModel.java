/*
 * Holds the application and a serialized event stream of login results that the email login
 * presenter subscribes to. ResetPasswordCallback turns any reset answer into a success or failure
 * event. LoginCallback stores the email when the login succeeds. On completion it fetches the
 * user's profile, tracks the login and only then emits LOGIN_SUCCESS. Errors with status 402
 * become invalid credentials, and every other error becomes a system error.
 */
package app.login;

import android.app.Application;

import com.dradatro.android.appcontextprovider.RtApplication;
import android.content.Context;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import com.dradatro.android.webservice.Webservice;

public final class EmailLoginModel {
    Application application;
    EventSource<LoginResultHolder> loginEvents;

    public EmailLoginModel() {
        application = RtApplication.getInstance();
        EventSubjectFactory subject = EventSubjectFactory.create();
        // The callbacks below push into this stream, and so does EmailLoginPresenter for its
        // NO_INTERNET events.
        loginEvents = new SerializedEventSource<>(subject);
    }

    static final class ResetPasswordCallback implements ResultCallback2 {
        final EmailLoginModel model;

        // Start of Constructors
        ResetPasswordCallback(EmailLoginModel emailLoginModel) {
            model = emailLoginModel;
        }
        // End of Constructors

        // Start of Inner Methods
        @Override
        public final void onResult(int requestId, Object response) {
            // requestId and response are ignored, so any result counts as a successful reset.
            model.loginEvents.onNext(new LoginResultHolder(LoginResultHolder.LoginResult.RESET_PASSWORD_SUCCESS));
        }

        @Override
        public final void onError(int requestId, Exception exception, String message) {
            // Every error, whatever its exception or message, becomes the same failure event.
            model.loginEvents.onNext(new LoginResultHolder(LoginResultHolder.LoginResult.RESET_PASSWORD_FAILURE));
        }
        // End of Inner Methods
    }

    static final class LoginCallback extends AbstractLoginCallback {
        final EmailLoginModel model;
        final String email;

        // Start of Constructors
        LoginCallback(EmailLoginModel emailLoginModel, Webservice.LoginV2Provider provider, Context context, String email) {
            super(provider, context);
            this.model = emailLoginModel;
            this.email = email;
        }
        // End of Constructors

        // Start of Inner Methods
        @Override
        public final void onLoginV2Success(LoginV2Response loginResponse) {
            // Only the email is stored here; the success event waits for the profile fetch in
            // onLoginComplete.
            UserSession.getInstance().lastLoginEmail.set(email);
        }

        @Override
        public final void onLoginComplete(boolean success) {
            // As after a registration, the profile ("me") is fetched before the login is reported.
            new UserHelper().fetchUserData(model.application, fetched -> onProfileFetched());
        }

        private void onProfileFetched() {
            EmailLoginModel model = this.model;
            // The tracking user id is read after the profile fetch and narrowed to int for the
            // tracker.
            int userId = UserSession.getInstance().trackingUserId.get().intValue();

            // The analytics holder is created on first use, and the login is reported to it only
            // when it has a tracker.
            if (AnalyticsHolder.instance == null) {
                AnalyticsHolder.instance = new AnalyticsHolder();
            }
            if (AnalyticsHolder.instance.tracker != null) {
                if (AnalyticsHolder.instance == null) {
                    AnalyticsHolder.instance = new AnalyticsHolder();
                }
                AnalyticsHolder.instance.tracker.trackLogin(model.application, userId, null);
            }
            // LoginTracker is told of the success whether or not a tracker exists; the same 1 is
            // passed to trackLoginError below.
            LoginTracker.trackLoginSuccess(1, false);

            model.loginEvents.onNext(new LoginResultHolder(LoginResultHolder.LoginResult.LOGIN_SUCCESS));
        }

        @Override
        public final void onLoginError(int error, int i, int statusCode) {
            LoginTracker.trackLoginError(statusCode, 1);

            // Status 402 is the only code treated as wrong credentials; every other failure shows
            // as a system error.
            model.loginEvents.onNext(new LoginResultHolder(statusCode == 402 ?
                    LoginResultHolder.LoginResult.LOGIN_FAILED_INVALID_CREDENTIALS :
                    LoginResultHolder.LoginResult.LOGIN_FAILED_SYSTEM_ERROR));
        }
        // End of Inner Methods
    }
}
