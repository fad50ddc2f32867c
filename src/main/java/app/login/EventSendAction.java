/*
 * Sends one BaseDrawerItem event through a single push provider and does not wait for the result.
 * invoke logs the action and params, asks the provider for a Completable, observes it on the IO
 * scheduler, and subscribes with a no-op success handler and an EventErrorLogger. Errors are only
 * logged and never returned to the caller.
 */
package app.login;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Lambda;

final class EventSendAction extends Lambda implements Callback {
    @Override
    public final Object invoke(Object argument) {
        PushProviderResolver provider = (PushProviderResolver) argument;
        Preconditions.checkNotNullParameter(provider, "provider");
        String message = "Sending event with action: '" + event.getAction() + "' and params: " + event.getParams()
                + " to " + router;
        Logger.forTag("CrmManager").debug(message);
        Completable completable = provider.sendEvent(event);
        Scheduler scheduler = IoSchedulers.io();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        Completable observed = new ObserveOnCompletable(completable, scheduler);
        Function onAssembly = RxPlugins.onCompletableAssembly;
        if (onAssembly != null) {
            // An installed completable assembly hook may replace the observe-on stage that is
            // subscribed below.
            observed = (Completable) RxPlugins.onAssembly(onAssembly, observed);
        }

        // The router runs this action once per matching provider, so each provider gets its own
        // subscription.
        observed.subscribe((ThrowingRunnable) EmptyEventCompletion.INSTANCE, (ThrowingConsumer) new EventErrorLogger(this));
        return UnitResult.INSTANCE;
    }

    EventSendAction(PushRouter router, BaseDrawerItem event) {
        super(1);
        this.router = router;
        this.event = event;
    }

    final PushRouter router;

    final BaseDrawerItem event;
}
