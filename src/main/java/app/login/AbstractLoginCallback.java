/*
 * Turns the outcome of a login web request into session state, a stored device account and calls
 * to three subclass hooks. onResult maps the provider to a numeric id and reads the access token
 * from either a LoginV2Response or a LoginUserResponse. It then calls onLoginV2Success, and
 * finally calls onLoginComplete when a token was found or falls back to onError(500) when none
 * was. onError maps the HTTP status and the provider to a pair of string resource ids for
 * onLoginError. Both entry points are final, so subclasses change behaviour only through the
 * abstract hooks.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.webservice.Webservice;

public abstract class AbstractLoginCallback implements ResultCallback2 {

    private final Webservice.LoginV2Provider provider;
    private final Context context;

    public AbstractLoginCallback(final Webservice.LoginV2Provider provider, final Context context) {
        // A missing provider fails at construction because both onResult and onError switch on it.
        if (provider == null) {
            throw new IllegalArgumentException("loginProvider must not be null!");
        }

        // A null context is accepted; onResult then skips the device-account step but still
        // completes the login.
        if (context == null) {
            Logger.forTag("SSO LV2NL").warn("context is NULL. Device account won't be added. This is okay only if user is already logged in.");
        }

        this.provider = provider;
        this.context = context;
    }

    /**
     * This abstract method will be called when the login returned an access token
     *
     * @param success the registered flag of a received {@link LoginV2Response}, false otherwise
     */
    public abstract void onLoginComplete(boolean success);

    /**
     * This abstract method will be called when an login error occurs
     */
    public abstract void onLoginError(int errorTitle, int errorMessage,
            int statusCode);

    /**
     * This abstract method will be called after a successful login
     *
     * @param loginV2Response the loginV2Response can be null. This will be the case, when a {@link LoginUserResponse}
     *                        was received.
     */
    public abstract void onLoginV2Success(LoginV2Response loginV2Response);

    @Override
    public final void onResult(final int statusCode, final Object userDataContainer) {
        //write user session
        UserSession userSession = UserSession.getInstance();
        // Five providers get fixed ids, for example Facebook 2 and Google 6; any other provider
        // leaves -1, which is still written to both loginProvider and loginType.
        int providerId = -1;
        switch (provider) {
            case Docomo:
                providerId = 5;
                userSession.docomoLogin.set(true);
                break;
            case Facebook:
                providerId = 2;
                break;
            case Google:
                providerId = 6;
                break;
            case GooglePlus:
                providerId = 3;
                break;
            case Dradatro:
                providerId = 1;
                break;
            default:
                break;
        }

        userSession.loginProvider.set(providerId);
        // The login type holds the same code, as after a sign-up.
        userSession.loginType.set(providerId);

        boolean missedUserData = false;
        String accessToken = null;

        // we have a loginV2Response - lets extract information
        if (userDataContainer instanceof LoginV2Response) {
            Logger.forTag("SSO LV2NL").d("response instanceof LoginV2Response");

            final LoginV2Response loginV2Response = (LoginV2Response) userDataContainer;

            // registered is a nullable Boolean, so null counts as false; the result becomes the
            // flag later passed to onLoginComplete.
            missedUserData = loginV2Response.getMe().getRegistered() != null && loginV2Response
                    .getMe().getRegistered();
            accessToken = loginV2Response.getAccessToken();

            // The token is handed to Webservice only when non-empty; an empty token still reaches
            // the check at the end, which routes it to onError.
            if (!TextUtils.isEmpty(loginV2Response.getAccessToken())) {
                Webservice.setUserToken(loginV2Response.getAccessToken());
            }

            // The hook runs before the device account is stored and before onLoginComplete, so a
            // subclass can fill the session first.
            onLoginV2Success(loginV2Response);

            // directly received the loginUserResponse - so lets grab the information we need from it
        } else if (userDataContainer instanceof LoginUserResponse) {
            Logger.forTag("SSO LV2NL").d("response instanceof LoginUserResponse");

            final LoginUserResponse loginUserResponse = (LoginUserResponse) userDataContainer;

            missedUserData = false;
            accessToken = loginUserResponse.getAccessToken();
            // Only this branch writes userId, login time, uidt and loggedIn itself; loggedIn is
            // true exactly when the token is non-empty.
            userSession.userId.set(loginUserResponse.getUserId());
            userSession.lastLoginTime.set(System.currentTimeMillis());
            userSession.uidt.set(loginUserResponse.getUidt());
            userSession.loggedIn.set(!TextUtils.isEmpty(loginUserResponse.getAccessToken()));

            if (!TextUtils.isEmpty(loginUserResponse.getAccessToken())) {
                Webservice.setUserToken(loginUserResponse.getAccessToken());
            }

            // Null tells the hook that no LoginV2Response exists; the hook runs before save(), so
            // session values it sets, such as the email in FacebookLoginCallback, are written
            // before the save.
            onLoginV2Success(null);

            userSession.save();
        }

        // create device account
        if (context != null && !TextUtils.isEmpty(accessToken)) {
            try {
                AccountStore accountStore = AccountStore.getInstance(context);
                accountStore.setAccessToken(accessToken);
                accountStore.setAccountIdIfNone(userSession.userId.get());
            } catch (Exception e) {
                Logger.forTag("SSO LV2NL").error(e, "sso_error");
            }
        }

        // A missing token is reported as status 500, which onError has no case for, so the message
        // comes from its provider-dependent default branch.
        if (TextUtils.isEmpty(accessToken)) {
            onError(500, null, null);
        } else {
            PushRouter.trackEvent(PushRouter.INSTANCE, new LoginSection());
            onLoginComplete(missedUserData);
        }
    }

    @Override
    public final void onError(final int statusCode, final Exception exception, final String body) {
        // check the code, check the provider and see if we can extract meaningful error infos
        int errorTitle;
        int errorMessage;

        final LoginV2Response response = new LoginV2Response();

        // Parses the body only for 403 responses, and the result is discarded. Malformed JSON is
        // ignored here.
        if (body != null && statusCode == 403) {
            // the parsed error body is not used
            try {
                GsonInstrumentation.fromJson(new Gson(), body, LoginV2Response.class);
            } catch (JsonParseException e) {
                Logger.forTag("SSO LV2NL").d("403 body is not valid JSON");
            }
        }

        // Every branch assigns both ids, so they are definitely assigned at the onLoginError call.
        // Example: status 403 with Google or GooglePlus gives the conflicting-user title and
        // message, and Facebook, having no 403 case of its own, reaches the same pair through the
        // default.
        switch (statusCode) {
            case 403: {
                switch (provider) {
                    case Docomo:
                        errorTitle = R.string.docomo_connect_error_user_already_connected_title;
                        errorMessage = R.string.docomo_connect_error_user_already_connected_message;
                        break;
                    case Google:
                    case GooglePlus:
                        errorTitle = R.string.login_error_third_party_conflicting_user_title;
                        errorMessage = R.string.login_error_third_party_conflicting_user_message;
                        break;
                    case Dradatro:
                        errorTitle = R.string.login_error_dradatro_server_generic_title;
                        errorMessage = R.string.registration_error_user_already_exists;
                        break;
                    default:
                        errorTitle = R.string.login_error_third_party_conflicting_user_title;
                        errorMessage = R.string.login_error_third_party_conflicting_user_message;
                        break;
                }
                break;
            }
            // -500 and 401 both produce the no-connection title and message.
            case -500: {
                errorTitle = R.string.login_error_no_connection_title;
                errorMessage = R.string.login_error_no_connection_message;
                break;
            }
            // 402 is the only status mapped to the login-failed message, whatever the provider.
            case 402: {
                errorTitle = R.string.login_error_dradatro_server_generic_title;
                errorMessage = R.string.email_login_error_login_failed_message;
                break;
            }
            case 401: {
                errorTitle = R.string.login_error_no_connection_title;
                errorMessage = R.string.login_error_no_connection_message;
                break;
            }
            // Also reached by the 500 that onResult sends for a missing token; Facebook and other
            // unlisted providers fall to the last case, giving the no-connection title with the
            // generic server message.
            default: {
                switch (provider) {
                    case Docomo:
                        errorTitle = R.string.docomo_connect_error_dradatro_unreachable_title;
                        errorMessage = R.string.docomo_connect_error_dradatro_unreachable_message;
                        break;
                    case Google:
                    case GooglePlus:
                        errorTitle = R.string.login_error_dradatro_server_generic_title;
                        errorMessage = R.string.login_error_dradatro_server_generic_message;
                        break;
                    default:
                        errorTitle = R.string.login_error_no_connection_title;
                        errorMessage = R.string.login_error_dradatro_server_generic_message;
                        break;
                }
                break;
            }
        }


        onLoginError(errorTitle, errorMessage, statusCode);
    }
}
