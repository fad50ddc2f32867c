/*
 * Registers a new user from a prepared RegisterUserRequest. On success it sets up the logged-in
 * session in the UserSession singleton: ids, login type, email, token, stored account and avatar.
 * It then fetches the user data. Callers set request, optionally avatarPath and listener, then
 * call register. Errors reach the listener at once as a RegistrationError; success reaches it only
 * after the user data fetch, through RegistrationDoneCallback.
 */
package app.login;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import com.dradatro.android.webservice.Webservice;

import java.io.File;

public final class RegistrationHelper {
    public String avatarPath;
    final UserSession appState = UserSession.getInstance();
    Context context;
    public RegisterUserRequest request;
    public Listener listener;

    public RegistrationHelper(Context context) {
        this.context = context;
    }

    public final void register() {
        // Fails before any request is sent.
        if (this.request == null) {
            throw new IllegalArgumentException("registerUserRequest must not be null!");
        }
        RegisterUserRequest registerUserRequest = this.request;
        Webservice.registerUser(registerUserRequest == null ? null : new RegisterUserConverter(registerUserRequest), new ResultCallback2() {
            @Override
            public final void onError(int statusCode, Exception exception, String message) {
                if (RegistrationHelper.this.listener != null) {
                    RegistrationError registrationError = RegistrationError.SERVER_ERROR;
                    switch (statusCode) {
                        case 460:
                            registrationError = RegistrationError.USER_ALREADY_EXISTS;
                            break;
                        case -500:
                            registrationError = RegistrationError.NO_INTERNET;
                            break;
                    }
                    RegistrationHelper.this.listener.onRegistrationError(statusCode, registrationError);
                }
            }

            @Override
            public final void onResult(int statusCode, Object result) {
                // Results of any other type are ignored, and the listener hears nothing.
                if (result instanceof RegisterUserResponse) {
                    RegisterUserResponse registerUserResponse = (RegisterUserResponse) result;
                    RegistrationHelper.this.appState.userId.set(registerUserResponse.getUserId().longValue());
                    RegistrationHelper.this.appState.uidt.set(registerUserResponse.getUidt());
                    String accessToken = registerUserResponse.getAccessToken();
                    // Login type 2 if the account manager already has a valid session, else 1.
                    if (AccountManager.getInstance(RegistrationHelper.this.context).hasValidSession()) {
                        RegistrationHelper.this.appState.loginType.set(Integer.valueOf(2));
                    } else {
                        RegistrationHelper.this.appState.loginType.set(Integer.valueOf(1));
                    }
                    // As after a login, the session's login provider is the same code.
                    RegistrationHelper.this.appState.loginProvider.set(RegistrationHelper.this.appState.loginType.get());
                    RegistrationHelper.this.appState.email.set(RegistrationHelper.this.request.getEmail());
                    // The new account is logged in with its token (the user data fetch below needs both).
                    RegistrationHelper.this.appState.loggedIn.set(!android.text.TextUtils.isEmpty(accessToken));
                    Webservice.setUserToken(accessToken);
                    // Storing the token is best effort: any failure is tracked as sso_error and
                    // registration goes on.
                    try {
                        AccountStore accountStore = AccountStore.getInstance(RegistrationHelper.this.context);
                        accountStore.setAccessToken(accessToken);
                        accountStore.setAccountIdIfNone(RegistrationHelper.this.appState.userId.get());
                    } catch (Exception e) {
                        SharingTracker.trackError("sso_error", e);
                    }
                    // Session event 4 is sent only after the session fields above are filled.
                    RegistrationHelper.this.appState.sessionEvents.onNext(Integer.valueOf(4));
                    PushRouter.trackEvent(PushRouter.INSTANCE, new RegisterDrawerItem());
                    // An avatar file that exists becomes the local avatar URL and is uploaded; a
                    // missing one is only logged.
                    if (RegistrationHelper.this.avatarPath != null) {
                        File file = new File(RegistrationHelper.this.avatarPath);
                        if (file.exists()) {
                            RegistrationHelper.this.appState.avatarUrl.set("file:///" + RegistrationHelper.this.avatarPath);
                            UserHelper.uploadAvatar(RegistrationHelper.this.context, file, null);
                        } else {
                            Logger.forTag("RegistrationHelper").warning("File with avatar path '" + RegistrationHelper.this.avatarPath + "' does not exist");
                        }
                    }
                    // Success reaches the listener only from this fetch's callback, and only if
                    // the fetch succeeded.
                    new UserHelper().fetchUserData(RegistrationHelper.this.context, new RegistrationDoneCallback(RegistrationHelper.this));
                }
            }
        });
    }

    /**
     * Receives success after the user data fetch, or the raw status code with its mapped
     * RegistrationError.
     */
    public interface Listener {
        void onRegistrationSuccess();

        void onRegistrationError(int code, RegistrationError error);
    }
}
