/*
 * Handles the push SDK's messages: checks for the data key, keeps received messages in memory and
 * builds their notification. A tap on the notification starts the open-tracking service, named by
 * class, with the message data as string extras.
 */
package app.login;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mobile Engage push messages: tells them apart by their "ems_msg" data key, keeps the received
 * ones and builds their notification, whose tap goes to TrackMessageOpenService.
 */
public final class MobileEngageMessages {
    /**
     * Only saveMessage touches this list, and it holds the class lock while adding; the list grows
     * by one copy per call.
     */
    private static final List<Map<String, String>> savedMessages = new ArrayList<>();

    private MobileEngageMessages() {
    }

    public static boolean isMobileEngageMessage(Map<String, String> data) {
        // Null data counts as not being one of these messages instead of throwing.
        return data != null && data.containsKey("ems_msg");
    }

    /**
     * Keeps a copy of the message's data for the process's lifetime.
     */
    public static synchronized void saveMessage(Map<String, String> data) {
        savedMessages.add(new HashMap<>(data));
    }

    /**
     * Title and text come from the data's "title" and "body"; the data goes with the tap as extras.
     */
    public static Notification createNotification(Context context, Map<String, String> data, NotificationSettings settings) {
        Intent open = new Intent().setClassName(context, "com.zenvoto.mobileengage.service.TrackMessageOpenService");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            open.putExtra(entry.getKey(), entry.getValue());
        }
        // The current time, cut to int, serves as the request code so that different notifications
        // get distinct PendingIntents instead of FLAG_UPDATE_CURRENT overwriting each other's
        // extras; FLAG_IMMUTABLE declares the mutability that Android 12 targets require.
        PendingIntent tap = PendingIntent.getService(context, (int) System.currentTimeMillis(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, settings.channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
    }
}
