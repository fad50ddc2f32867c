/*
 * Adapts the Pushwoosh SDK to PushProviderResolver: initialize registers for notifications, and
 * handles recognises Pushwoosh messages. Every send method wraps one SDK call in
 * Completable.fromAction, so nothing is sent until the Completable is subscribed, and an exception
 * thrown by the SDK surfaces as the Completable's error. Event params and attributes pass through
 * toTags to become a TagsBundle.
 */
package app.login;

import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.firebase.PushwooshFcmHelper;
import com.pushwoosh.inapp.PushwooshInApp;
import com.pushwoosh.tags.TagsBundle;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

/**
 * Push provider backed by the Pushwoosh SDK: registers for push, posts events, stores user
 * attributes as Pushwoosh tags and passes on the push token.
 */
public final class PushwooshProvider implements PushProviderResolver {
    /**
     * Pushwoosh's built-in app-open event, used as this provider's default event.
     */
    static final String DEFAULT_EVENT = "PW_ApplicationOpen";

    public PushwooshProvider() {
    }

    @Override
    public void initialize(Application app) {
        Pushwoosh.getInstance().registerForPushNotifications();
    }

    @Override
    public boolean handles(RemoteMessage message) {
        return PushwooshFcmHelper.isPushwooshMessage(message);
    }

    @Override
    public Completable sendEvent(BaseDrawerItem event) {
        // The drawer item's action becomes the event name, and its params become the event
        // attributes.
        return postEvent(event.getAction(), event.getParams());
    }

    @Override
    public Completable sendAttributes(final Attributes attributes) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                // The attribute values are read when the Completable runs, not when sendAttributes
                // is called.
                Pushwoosh.getInstance().sendTags(toTags(attributes.values));
            }
        });
    }

    @Override
    public Completable sendNamedEvent(String name) {
        return postEvent(name, null);
    }

    @Override
    public Completable sendDefaultEvent() {
        return postEvent(DEFAULT_EVENT, null);
    }

    @Override
    public void setPushToken(String token) {
        // The Firebase token is passed to Pushwoosh's token-refresh hook.
        PushwooshFcmHelper.onTokenRefresh(token);
    }

    /**
     * The event is posted when the returned Completable is subscribed.
     */
    private static Completable postEvent(final String name, final Map<String, Object> params) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                PushwooshInApp.getInstance().postEvent(name, toTags(params));
            }
        });
    }

    /**
     * Null params give no tags.
     */
    private static TagsBundle toTags(Map<String, Object> values) {
        if (values == null) {
            return null;
        }
        // The map is wrapped in a JSONObject so the builder can take all entries in one call.
        return new TagsBundle.Builder().putAll(new JSONObject(values)).build();
    }
}
