/*
 * Singleton that holds the push provider list and fans CRM work out to the providers. initialize
 * must run first: it installs and initializes the providers, wires a CrmLoginHandler to the user's
 * login state, sets the initialized flag, and then sends the tracking user id to every provider.
 * Each send path funnels into forEachMatchingProvider, which only logs while the flag is false and
 * otherwise runs a Callback on each provider matched by the given filters. getProviderFilter maps
 * an incoming push message back to the filter of the provider that handles it.
 */
package app.login;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.Disposable;
import kotlin.collections.EmptyList;

/**
 * Dispatches CRM events, attributes and the tracking user id to the registered push providers.
 */
public enum PushRouter {
    INSTANCE;

    /**
     * Replaces the provider list with new Pushwoosh and Mobile Engage providers and initializes
     * them before the flag is set. Calling this again initializes fresh providers and adds another
     * login-state subscription.
     */
    public void initialize(Application app, CrmConfig crmConfig) {
        Preconditions.checkNotNullParameter(app, "app");
        Preconditions.checkNotNullParameter(crmConfig, "crmConfig");

        List resolvers = Arrays.asList(new PushwooshProvider(), new MobileEngageProvider());
        Preconditions.checkNotNullExpressionValue(resolvers, "java.util.Collections.singletonList(element)");
        // Arrays.asList gives a fixed-size list, so providers cannot be added or removed later;
        // the loop below initializes the new list's providers in order.
        providers = resolvers;

        for (PushProviderResolver provider : providers) {
            String message = "Initialize " + provider;
            Logger.forTag("CrmManager").debug(message);
            provider.initialize(app);
        }
        Logger.forTag("CrmManager").debug("CrmManager initialized");

        CrmLoginHandler loginHandler =
                new CrmLoginHandler((Context) app, this);

        Logger.forTag("CrmLoginHandler").debug("CrmManager automatic login handling is active.");

        UserSession user = UserSession.get();
        Preconditions.checkNotNullExpressionValue(user, "User.get()");
        // The subscription is stored in the login handler's disposables, so disposing that
        // container ends the login-state tracking.
        Disposable uidManagerDisposable =
                user.state.hide()
                        .subscribe((ThrowingConsumer) new LoginStateCallback(loginHandler));
        loginHandler.disposables.add(uidManagerDisposable);

        // Set before the uidt send, because forEachMatchingProvider skips all work while the flag
        // is false.
        initialized = true;
        PushRouter router = loginHandler.router;
        Object uidtValue = UserSession.get().uidt.get();
        Preconditions.checkNotNullExpressionValue(uidtValue, "User.get().uidt.get()");
        String uidt = (String) uidtValue;
        Preconditions.checkNotNullParameter(uidt, "userIdForTracking");
        PushProviderResolver.ProviderFilter provider = PushProviderResolver.ProviderFilter.All;
        // UidtSetAction calls await on each provider's send, so the providers are handled one
        // after another before initialize returns.
        router.forEachMatchingProvider(new PushProviderResolver.ProviderFilter[]{provider},
                new UidtSetAction(router, uidt));
    }

    public void sendAttributes(Attributes attributes) {
        Preconditions.checkNotNullParameter(attributes, "attributes");
        // Empty attributes return before the initialized check, so they never reach a provider and
        // are logged even before initialize.
        if (attributes.values.isEmpty()) {
            Logger.forTag("CrmManager").debug("Attributes are empty and will be ignored");
            return;
        }

        PushProviderResolver.ProviderFilter filter = PushProviderResolver.ProviderFilter.All;
        // Attributes go to every provider, while single events and screens target only the
        // PUSHWOOSH filter.
        forEachMatchingProvider(new PushProviderResolver.ProviderFilter[]{filter},
                new AttributesSendAction(this,
                        attributes));
    }

    public static void trackEvent(PushRouter router, BaseDrawerItem event) {
        router.sendEventToProviders(event, PushProviderResolver.ProviderFilter.PUSHWOOSH);
    }

    private void sendEventToProviders(BaseDrawerItem event,
                                      PushProviderResolver.ProviderFilter... filters) {
        Preconditions.checkNotNullParameter(event, "event");
        Preconditions.checkNotNullParameter(filters, "filters");
        // The varargs array is copied before it is passed on, so the action does not share the
        // caller's array.
        forEachMatchingProvider(Arrays.copyOf(filters, filters.length),
                new EventSendAction(this, event));
    }

    public static void trackEvents(PushRouter router, CrmEvent[] events) {
        // Batches go only to providers matching PUSHWOOSH; sendEvents itself accepts any single
        // filter.
        router.sendEvents(events, PushProviderResolver.ProviderFilter.PUSHWOOSH);
    }

    public void sendEvents(CrmEvent[] events,
                           PushProviderResolver.ProviderFilter filter) {
        Preconditions.checkNotNullParameter(events, "events");
        Preconditions.checkNotNullParameter(filter, "filter");
        forEachMatchingProvider(new PushProviderResolver.ProviderFilter[]{filter},
                new EventStreamAction(events));
    }

    public static void trackScreen(PushRouter router, String screenName) {
        PushProviderResolver.ProviderFilter[] filter = {PushProviderResolver.ProviderFilter.PUSHWOOSH};
        Preconditions.checkNotNullParameter(screenName, "screenName");
        Preconditions.checkNotNullParameter(filter, "filter");
        // trackScreen checks the flag itself so its warning can name the screen, instead of the
        // generic debug message from forEachMatchingProvider.
        boolean initialized = router.initialized;
        if (!initialized) {
            String message =
                    "CRM is not initialized! Screen with name " + screenName + " won't be tagged...";
            Logger.forTag("CrmManager").warn(message);
            return;
        }

        // An empty name returns before the whitelist is looked up.
        if (screenName == null || screenName.length() == 0) {
            Logger.forTag("CrmManager")
                    .info("Empty screen name passed! Screen open event won't be sent...");
            return;
        }
        // Without a whitelist every screen is tagged
        Set<String> screenList = router.screenNameWhiteList;
        // Example: with a whitelist of {Home}, screen Home is tagged and Settings only produces a
        // warning.
        boolean onWhiteList = (screenList == null) || screenList.contains(screenName);
        if (onWhiteList) {
            String message = "Tagging screen: " + screenName;
            Logger.forTag("CrmManager").debug(message);
            BaseDrawerItem event = new ScreenEvent(screenName);
            router.sendEventToProviders(event, Arrays.copyOf(filter, 1));
        } else {
            String message = "Screen with name '" + screenName + "' is not on the whitelist. It won't be tagged...";
            Logger.forTag("CrmManager").warn(message);
        }
    }

    public PushProviderResolver.ProviderFilter getProviderFilter(RemoteMessage remoteMessage) {
        Preconditions.checkNotNullParameter(remoteMessage, "remoteMessage");
        // Finds the first provider, in list order, whose handles method accepts the message;
        // handlingProvider is null if none does.
        Iterator it = ((Iterable) this.providers).iterator();
        PushProviderResolver handlingProvider;
        do {
            if (!it.hasNext()) {
                handlingProvider = null;
                break;
            }

            handlingProvider = (PushProviderResolver) it.next();
        } while (!handlingProvider.handles(remoteMessage));

        PushProviderResolver provider = handlingProvider;
        // Returns the first filter whose providerClass equals the handling provider's exact class;
        // with no handling provider it compares against null, so a filter with a null
        // providerClass, if any, would be returned, and otherwise the result is null.
        for (PushProviderResolver.ProviderFilter f : PushProviderResolver.ProviderFilter.values()) {
            Class providerClass = f.providerClass;
            Class<? extends PushProviderResolver> handlingClass = provider != null ? provider.getClass() : null;
            if (Preconditions.areEqual(providerClass, handlingClass)) {
                return f;
            }
        }
        return null;
    }

    private void forEachMatchingProvider(PushProviderResolver.ProviderFilter[] matching,
                                         Callback<? super PushProviderResolver, UnitResult> block) {
        // Calls made before initialize are dropped apart from a debug log naming the action's
        // class; nothing is queued for later.
        if (!initialized) {
            Class<?> aClass = block.getClass();
            String name = aClass.getName();
            Preconditions.checkNotNullExpressionValue(name, "block.javaClass.name");
            String message = "CRM is not enabled! " + ClassNames
                    .shortName(name) + " won't be executed...";
            Logger.forTag("CrmManager").debug(message);
            return;
        }

        Iterable allProviders = (Iterable) providers;

        // Matches are collected first and the block runs afterwards in provider list order; a
        // provider runs once even if several filters match, because the inner loop stops at the
        // first match.
        Collection matchingProviders = (Collection) (new ArrayList());
        for (Object element : allProviders) {
            PushProviderResolver provider = (PushProviderResolver) element;

            boolean matches = false;
            for (PushProviderResolver.ProviderFilter filter : matching) {
                // All matches every provider; other filters need exact class equality, so a
                // subclass of a provider does not match its parent's filter.
                if (filter == PushProviderResolver.ProviderFilter.All
                        || Preconditions.areEqual(filter.providerClass, provider.getClass())) {
                    matches = true;
                    break;
                }
            }

            if (matches) {
                matchingProviders.add(element);
            }
        }

        for (PushProviderResolver element : (List<PushProviderResolver>) matchingProviders) {
            block.invoke(element);
        }
    }

    /**
     * Starts as an empty list, so before initialize getProviderFilter finds no handling provider.
     */
    public List<? extends PushProviderResolver> providers = (List) EmptyList.INSTANCE;
    /**
     * Set only in initialize and never reset; it gates forEachMatchingProvider and trackScreen.
     */
    private boolean initialized;
    private Set<String> screenNameWhiteList;

    @Override
    public String toString() {
        return "CrmManager(screenNameWhiteList=" + this.screenNameWhiteList + ", providers=" + this.providers + ")";
    }

    /**
     * Runs any Callback on all providers, still subject to the initialized check.
     */
    public static void runForAllProviders(PushRouter manager, Callback block) {
        manager.forEachMatchingProvider(new PushProviderResolver.ProviderFilter[]{PushProviderResolver.ProviderFilter.All}, block);
    }
}
