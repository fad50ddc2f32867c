// Stand-in for Firebase Cloud Messaging (not served): the service Firebase starts for each received push message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /**
     * Firebase starts the service with the message's data as intent extras; the subclass handles the message.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Every start is taken as a message here, whatever the intent's action, unlike Firebase.
        onMessageReceived(new RemoteMessage(extras));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
