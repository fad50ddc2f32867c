/*
 * On each Firebase token refresh, logs the call and reads the current instance-ID token. It then
 * wraps the token in a TokenRefreshCallback and has PushRouter run that callback for every
 * provider.
 */
package com.dradatro.android.crm.pushmessaging;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.Logger;
import app.login.PushRouter;
import app.login.TokenRefreshCallback;

public final class FirebaseInstanceIdRouterService extends FirebaseInstanceIdService {
    @Override
    public final void onTokenRefresh() {
        Logger.forTag("FirebaseInstanceIdRouterService").info("#PushToken: onTokenRefresh");
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        String token = instance.getToken();
        PushRouter pushRouter = PushRouter.INSTANCE;
        PushRouter.runForAllProviders(pushRouter, new TokenRefreshCallback(token));
    }
}
