// Stand-in for Firebase Instance ID (not served): the service Firebase starts when the app's push token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    /**
     * Firebase starts the service with the token-refresh action; the subclass reads the new token.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any start here calls onTokenRefresh, whatever the intent's action.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
