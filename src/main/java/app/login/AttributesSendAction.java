/*
 * Sends one attributes object through a single push provider and does not wait for the result.
 * invoke logs the send, asks the provider for a Completable, observes it on the IO scheduler, and
 * subscribes with an empty success handler and an AttributesErrorLogger that warns on failure.
 * Failures never reach the caller; they are only logged.
 */
package app.login;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Lambda;

final class AttributesSendAction extends Lambda implements Callback {
    @Override
    public final Object invoke(Object argument) {
        PushProviderResolver provider = (PushProviderResolver) argument;
        Preconditions.checkNotNullParameter(provider, "provider");
        String message = "Sending " + String.valueOf(attributes) + " to " + router + ":\n ";
        Logger.forTag("CrmManager").debug(message);
        Completable completable = provider.sendAttributes(attributes);
        Scheduler scheduler = IoSchedulers.io();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        Completable observed = new ObserveOnCompletable(completable, scheduler);
        // Any installed completable assembly hook may wrap or replace the observe-on stage before
        // it is subscribed.
        Function onAssembly = RxPlugins.onCompletableAssembly;
        if (onAssembly != null) {
            observed = (Completable) RxPlugins.onAssembly(onAssembly, observed);
        }
        // Each invoke makes its own subscription, so a router running this action on several
        // providers starts one independent send per provider.
        observed.subscribe((ThrowingRunnable) EmptyCompletion.INSTANCE, (ThrowingConsumer) new AttributesErrorLogger(this));
        return UnitResult.INSTANCE;
    }

    AttributesSendAction(PushRouter router, Attributes attributes) {
        super(1);
        this.router = router;
        this.attributes = attributes;
    }

    final PushRouter router;
    final Attributes attributes;
}
