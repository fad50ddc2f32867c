/*
 * Builds a notification through a NotificationCompat.Builder, and impl chooses how content is set
 * according to API level. Below Jelly Bean, a custom RemoteViews layout holds the icon, title,
 * text and up to two action buttons. apply() must be called to attach it. From Jelly Bean on,
 * title, text, intent and actions go straight onto the builder, and setIcon and apply do nothing.
 * Callers fill content through impl and then build from builder.
 */
package app.login;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

public final class NotificationHelper {
    public NotificationCompat.Builder builder;
    public NotificationImpl impl;

    public interface NotificationImpl {
        void setContentIntent(PendingIntent contentIntent);

        void apply();

        void setIcon(int iconId);

        void setText(String text);

        void addAction(int iconId, String text, PendingIntent pendingIntent);

        void setTitle(String title);
    }

    /**
     * An inner class, so it can write to the enclosing helper's builder.
     */
    final class Api16NotificationImpl implements NotificationImpl {
        private Api16NotificationImpl() {
        }

        /**
         * Does nothing here, since only the legacy layout shows an icon set this way.
         */
        @Override
        public final void setIcon(int iconId) {
            // unsupported
        }

        @Override
        public final void addAction(int iconId, String text, PendingIntent pendingIntent) {
            builder.addAction(iconId, text, pendingIntent);
        }

        @Override
        public final void setTitle(String title) {
            builder.setContentTitle(title);
        }

        @Override
        public final void setContentIntent(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
        }

        @Override
        public final void setText(String text) {
            builder.setContentText(text);
        }

        @Override
        public final void apply() {
            // unsupported
        }
    }

    final class LegacyNotificationImpl implements NotificationImpl {

        private RemoteViews remoteViews;

        private int buttonIndex = 0;
        private int[] buttonIds = {AppResources3.Ids.notification_button1, AppResources3.Ids.notification_button2};

        public LegacyNotificationImpl(Context context) {
            // The layout comes from the app's own package. Title and text views are made visible
            // only once they are filled.
            remoteViews = new RemoteViews(context.getPackageName(), AppResources3.LayoutIds.notification);
        }

        @Override
        public final void setIcon(int iconId) {
            remoteViews.setImageViewResource(AppResources3.Ids.notification_icon, iconId);
        }

        @Override
        public final void addAction(int iconId, String text, PendingIntent pendingIntent) {
            // Only the first two actions get a button. Later calls still advance buttonIndex but
            // change nothing.
            if (buttonIndex < buttonIds.length) {
                remoteViews.setOnClickPendingIntent(buttonIds[buttonIndex], pendingIntent);
                remoteViews.setImageViewResource(buttonIds[buttonIndex], iconId);
                remoteViews.setViewVisibility(buttonIds[buttonIndex], View.VISIBLE);
            }

            buttonIndex++;
        }

        @Override
        public final void setTitle(String title) {
            remoteViews.setTextViewText(AppResources3.Ids.notification_title, title);
            remoteViews.setViewVisibility(AppResources3.Ids.notification_title, View.VISIBLE);
        }

        @Override
        public final void setContentIntent(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
        }

        @Override
        public final void setText(String text) {
            remoteViews.setTextViewText(AppResources3.Ids.notification_text, text);
            remoteViews.setViewVisibility(AppResources3.Ids.notification_text, View.VISIBLE);
        }

        /**
         * Attaches the layout as the notification's content. Without this call, the legacy path
         * shows none of the icon, title, text or buttons.
         */
        @Override
        public final void apply() {
            builder.setContent(remoteViews);
        }
    }

    public NotificationHelper(Context context) {
        builder = new NotificationCompat.Builder(context);

        // API levels below 16 get the RemoteViews layout, and level 16 and up use the builder's
        // own fields.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            impl = new LegacyNotificationImpl(context);
        } else {
            impl = new Api16NotificationImpl();
        }

        // The notification color comes from the primary color resource at every API level.
        builder.setColor(context.getResources().getColor(AppResources3.ColorIds.primary));
    }
}
