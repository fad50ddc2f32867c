/*
 * Connects the shared login callback to a FacebookInteractor: it copies the profile email into the
 * session, ends the interactor's logging-in state on success and forwards failures with the status
 * code and that email.
 */
package app.login;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.webservice.Webservice;

final class FacebookLoginCallback extends AbstractLoginCallback {
    final FacebookInteractor interactor;
    final FacebookMeResponse meResponse;

    FacebookLoginCallback(final FacebookInteractor viewModel,
                          final Webservice.LoginV2Provider loginV2Provider, final Context context,
                          final FacebookMeResponse meResponse) {
        super(loginV2Provider, context);
        this.interactor = viewModel;
        this.meResponse = meResponse;
    }

    @Override
    public final void onLoginV2Success(final LoginV2Response loginV2Response) {
        UserSession userSession = UserSession.getInstance();
        userSession.email.set(meResponse.getEmail());
    }

    @Override
    public final void onLoginComplete(final boolean missedUserData) {
        // The registered flag from the login response is ignored here.
        interactor.setLoggingIn(false);
    }

    @Override
    public final void onLoginError(final int title, final int message,
                                   final int statusCode) {
        // The resource ids chosen by AbstractLoginCallback.onError are not used; only the status
        // code and the profile email are passed on.
        interactor.reportLoginError(statusCode, meResponse.getEmail());
    }
}
