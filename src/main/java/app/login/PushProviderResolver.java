/*
 * Defines the contract each push provider implements. A provider is set up with the Application,
 * claims incoming Firebase messages, sends events and attributes as lazy Completables, and takes
 * the push token. ProviderFilter maps a name to a provider class, so callers can pick one provider
 * or all of them.
 */
package app.login;

import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.Completable;

/**
 * A push/CRM provider that PushRouter forwards events, attributes, the tracking user id and the
 * push token to. The send methods return a Completable that does the work when subscribed.
 */
public interface PushProviderResolver {
    void initialize(Application app);

    /**
     * Whether the received push message was sent through this provider.
     */
    boolean handles(RemoteMessage message);

    Completable sendEvent(BaseDrawerItem event);

    Completable sendAttributes(Attributes attributes);

    Completable sendNamedEvent(String name);

    Completable sendDefaultEvent();

    void setPushToken(String token);

    /**
     * Selects providers by exact class; All matches every provider.
     */
    enum ProviderFilter {
        /**
         * A null class stands for no restriction.
         */
        All(null),
        PUSHWOOSH(PushwooshProvider.class),
        /**
         * Mobile Engage (Zenvoto) messages.
         */
        ZENVOTO(MobileEngageProvider.class);

        public final Class<? extends PushProviderResolver> providerClass;

        ProviderFilter(Class<? extends PushProviderResolver> providerClass) {
            this.providerClass = providerClass;
        }
    }
}
