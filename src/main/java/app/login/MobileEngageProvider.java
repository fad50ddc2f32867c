/*
 * Adapts the bundled push SDK to the app's PushProviderResolver contract. initialize has to run
 * first: it creates the notification channel on API 26 and later, sets Globals.appManager and
 * Globals.networkManager, and sends the app login. Every later send goes through
 * Globals.networkManager. The event sends return Completables that do nothing until subscribed,
 * while attribute sends complete at once.
 */
package app.login;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

/**
 * Push provider backed by the bundled Mobile Engage SDK (com.zenvoto.mobileengage): sets the SDK up
 * (Globals.appManager, Globals.networkManager) and logs the app in, recognises its messages
 * ("ems_msg"), sends events as Mobile Engage custom events and passes on the push token.
 */
public final class MobileEngageProvider implements PushProviderResolver {
    @Override
    public void initialize(Application app) {
        // The channel id from resources serves both the channel created below and
        // NotificationSettings, so notifications built with settings.channelId go to that channel.
        NotificationSettings settings = new NotificationSettings(app.getString(R.string.engage_notification_channel));
        // Notification channels exist from API 26; earlier versions have no channel to create.
        if (Build.VERSION.SDK_INT >= 26) {
            app.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    settings.channelId, app.getString(R.string.engage_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Globals.appManager = new AppManager(settings);
        // sendDefaultEvent and customEvent dereference Globals.networkManager, so they rely on
        // initialize having set it here.
        Globals.networkManager = new IntentMessageReader(app, new Config(app.getString(R.string.engage_application_code)));
        Globals.networkManager.appLogin();
    }

    @Override
    public boolean handles(RemoteMessage message) {
        return MobileEngageMessages.isMobileEngageMessage(message.getData());
    }

    @Override
    public Completable sendEvent(BaseDrawerItem event) {
        // The drawer item's action becomes the event name and its params the event attributes.
        return customEvent(event.getAction(), event.getParams());
    }

    /**
     * Mobile Engage takes no contact attributes from the app; they complete unsent.
     */
    @Override
    public Completable sendAttributes(Attributes attributes) {
        return Completable.complete();
    }

    @Override
    public Completable sendNamedEvent(String name) {
        // Sends the name with null params.
        return customEvent(name, null);
    }

    /**
     * Mobile Engage's own event: the app is in use (a login, or the last-activity report).
     */
    @Override
    public Completable sendDefaultEvent() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                Globals.networkManager.appLogin();
            }
        });
    }

    @Override
    public void setPushToken(String token) {
        Globals.setArgument(token);
    }

    /**
     * The event is queued when the returned Completable is subscribed.
     */
    private static Completable customEvent(final String name, final Map<String, Object> params) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                Globals.networkManager.trackCustomEvent(name, params);
            }
        });
    }
}
