/*
 * Routes each incoming FCM message by asking PushRouter which push provider it belongs to. Zenvoto
 * messages go to the MobileEngage superclass handler, Pushwoosh messages end here, and anything
 * else is logged as unknown.
 */
package com.dradatro.android.crm.pushmessaging;

import com.zenvoto.mobileengage.service.MobileEngageMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.Logger;
import app.login.PushProviderResolver;
import app.login.PushRouter;

public final class FirebaseMessagingRouterService extends MobileEngageMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String message = "onMessageReceived: " + PushRouter.INSTANCE.toString();
        Logger.forTag("FCMRouterService").info(message);
        PushProviderResolver.ProviderFilter resolveProvider = PushRouter.INSTANCE.getProviderFilter(remoteMessage);
        if (resolveProvider != null) {
            // Pushwoosh messages are dropped here on purpose; only Zenvoto messages reach the
            // superclass.
            switch (resolveProvider) {
                case PUSHWOOSH:
                    return;
                case ZENVOTO:
                    super.onMessageReceived(remoteMessage);
                    return;
                // A null provider, or any enum value other than the two handled cases, falls
                // through to the warning below.
                default:
                    break;
            }
        }
        Logger.forTag("FCMRouterService").warn("Received unknown message!");
    }
}
