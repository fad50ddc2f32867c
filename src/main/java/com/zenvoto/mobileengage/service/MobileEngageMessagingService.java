/*
 * Receives Firebase push messages and logs their data. For messages recognized as Mobile Engage
 * ones, it stores the payload and shows a system notification built from it with the app's push
 * settings.
 */
package com.zenvoto.mobileengage.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.login.Diagnostics;
import app.login.Globals;
import app.login.LogCategory2;
import app.login.MobileEngageMessages;
import app.login.NotificationFactory;
import app.login.NotificationSettings;

public class MobileEngageMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = message.getData();
        Diagnostics.log(LogCategory2.PUSH, "Remote message data %s", data);

        // Other messages are only logged and produce no notification.
        if (MobileEngageMessages.isMobileEngageMessage(data)) {
            Diagnostics.debug(LogCategory2.PUSH, "RemoteMessage is ME message");
            MobileEngageMessages.saveMessage(data);

            Context context = getApplicationContext();
            NotificationSettings settings = Globals.appManager.pushRegistry;
            new NotificationFactory();
            Notification notification = MobileEngageMessages.createNotification(context, data, settings);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The id is the current time in milliseconds truncated to int, so messages arriving in
            // different milliseconds normally get distinct ids. Two in the same millisecond share
            // an id, and the later notification replaces the earlier one.
            int id = (int) System.currentTimeMillis();
            notificationManager.notify(id, notification);
        }
    }
}
