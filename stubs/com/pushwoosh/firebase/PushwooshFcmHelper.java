// Stand-in for the Pushwoosh SDK (not served): tells Pushwoosh push messages apart; a new token has no Pushwoosh server to go to, so it is logged.
package com.pushwoosh.firebase;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class PushwooshFcmHelper {
    /**
     * Pushwoosh marks its messages with the data key "pw_msg".
     */
    public static boolean isPushwooshMessage(RemoteMessage remoteMessage) {
        return remoteMessage.getData().containsKey("pw_msg");
    }

    /**
     * Only logged here; the SDK sends the new token to Pushwoosh.
     */
    public static void onTokenRefresh(String token) {
        Log.i("Pushwoosh", "onTokenRefresh " + token);
    }
}
