/*
 * Runs a Docomo login. startLoginWebView clears cookies and opens WebLoginActivity to collect
 * credentials. login needs the public fields accountName, credentials and refreshToken set first,
 * and then sends them to the login service. On success the shared UserSession gets the user id,
 * the logged-in flag, the Docomo account id and the connected flag. Completion saves the refresh
 * token and reports through onLoginFinished, and errors go to onLoginFailed.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.webservice.Webservice;

import java.util.Locale;

public final class DocomoLoginController extends BaseLoginViewModel {
    public String accountName;
    public WebLoginActivity.LoginArgs credentials;
    public String refreshToken;

    public DocomoLoginController(Application application, LoginResultStream<LoginResult> loginStream) {
        // The value 5 is also the one FlagDispatchAction routes to the Docomo login.
        super(application, loginStream, null, 5);
    }

    public final void startLoginWebView(Activity activity) {
        if (canStartLogin(activity)) {
            // On API 18 and lower a CookieSyncManager instance is created before CookieManager is
            // used.
            if (Build.VERSION.SDK_INT <= 18) {
                CookieSyncManager.createInstance(activity);
            }

            // Removing all cookies makes the web login start without any earlier session.
            CookieManager.getInstance().removeAllCookie();
            // Request code 101 identifies this activity's result when it returns.
            activity.startActivityForResult(new Intent(activity, WebLoginActivity.class), 101);
        }
    }

    @Override
    public final void login(boolean refresh) {
        super.login(refresh);
        // If any of the three inputs is missing or empty, a provider connection error is reported
        // and no request is sent.
        if (credentials == null || TextUtils.isEmpty(accountName) || TextUtils.isEmpty(refreshToken)) {
            results.onNext(new LoginResult(LoginResult.LoginResultType.LOGIN_ERROR_PROVIDER_CONNECTION));
            return;
        }
        // A refresh is cancelled instead of sent when the session no longer marks Docomo as
        // connected.
        if (refresh && !UserSession.getInstance().docomoConnected.get().booleanValue()) {
            cancelLogin();
            return;
        }

        final UserSession session = UserSession.getInstance();
        // The country code is upper-cased in the default locale, and the refresh flag is sent as
        // true or null, never false.
        Webservice.loginV2(Webservice.LoginV2Provider.Docomo,
                new DocomoLoginRequest(
                        credentials.token,
                        refreshToken,
                        DisplayUtils.getCountryCode(context).toUpperCase(Locale.getDefault()),
                        refresh ? true : null,
                        null, null, null),
                new AbstractLoginCallback(Webservice.LoginV2Provider.Docomo, context) {
                    @Override
                    public final void onLoginV2Success(LoginV2Response loginResponse) {
                        session.userId.set(loginResponse.getMe().getId().longValue());
                        session.loggedIn.set(true);
                        session.docomoAccountId.set(credentials.accountId);

                        new UserHelper().handleMeResponse(RtApplication.getInstance(), loginResponse.getMe());

                        // The connected flag is set last, after the profile from the response has
                        // been handled.
                        session.docomoConnected.set(true);
                    }

                    @Override
                    public final void onLoginComplete(boolean success) {
                        // The refresh token is saved on every completion, whether or not the login
                        // succeeded.
                        AccountStore.getInstance(DocomoLoginController.this.context).putAccountData("docomo_refresh_token", refreshToken);
                        DocomoLoginController.this.onLoginFinished(success);
                    }

                    @Override
                    public final void onLoginError(int error, int param2, int statusCode) {
                        // Only statusCode and the Docomo account id are passed on; the other two
                        // error values are dropped.
                        DocomoLoginController.this.onLoginFailed(statusCode, credentials.accountId);
                    }
                });
    }
}
