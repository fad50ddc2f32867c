/*
 * Sends a batch of CRM events through one provider and merges the sends so they run together. For
 * each event, invoke chooses the provider call by the event's kind: drawer items go to sendEvent,
 * attributes to sendAttributes, named events with a non-empty name to sendNamedEvent, and named
 * events with an empty name to sendDefaultEvent. Every resulting Completable turns errors into
 * completion, and the merged result is observed on the IO scheduler and subscribed without
 * callbacks.
 */
package app.login;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Lambda;

final class EventStreamAction extends Lambda implements Callback {
    @Override
    public final Object invoke(Object argument) {
        PushProviderResolver provider = (PushProviderResolver) argument;
        Preconditions.checkNotNullParameter(provider, "provider");
        CrmEvent[] crmEvents = events;
        // Sized to the array length because exactly one Completable is added per event.
        Collection completables = (Collection) (new ArrayList(crmEvents.length));
        for (CrmEvent event : crmEvents) {
            Completable completable;
            if (event instanceof BaseDrawerItem) {
                Completable source = provider.sendEvent((BaseDrawerItem) event);
                Predicate predicate = Functions.alwaysTrue();
                NullChecks.requireNonNull(predicate, "predicate is null");
                // With an always-true predicate every error becomes normal completion; without it,
                // merge would end with the first error and dispose the sends still running.
                Completable errorsCompleted = new OnErrorCompleteCompletable(source, predicate);
                Function onAssembly = RxPlugins.onCompletableAssembly;
                completable = onAssembly != null ? (Completable) RxPlugins.onAssembly(onAssembly, errorsCompleted) : errorsCompleted;
            } else if (event instanceof Attributes) {
                Completable source = provider.sendAttributes((Attributes) event);
                Predicate predicate = Functions.alwaysTrue();
                NullChecks.requireNonNull(predicate, "predicate is null");
                Completable errorsCompleted = new OnErrorCompleteCompletable(source, predicate);
                Function onAssembly = RxPlugins.onCompletableAssembly;
                completable = onAssembly != null ? (Completable) RxPlugins.onAssembly(onAssembly, errorsCompleted) : errorsCompleted;
            } else {
                // Any event of none of the three kinds throws NoWhenBranchMatchedException and
                // aborts invoke; the Completables built for earlier events are then never
                // subscribed, because subscription happens only after the loop.
                if (!(event instanceof NamedEvent)) {
                    throw new NoWhenBranchMatchedException();
                }

                // A zero-length name selects the provider's default event instead of a named one.
                if (((CharSequence) ((NamedEvent) event).name).length() > 0) {
                    Completable source = provider.sendNamedEvent(((NamedEvent) event).name);
                    Predicate predicate = Functions.alwaysTrue();
                    NullChecks.requireNonNull(predicate, "predicate is null");
                    Completable errorsCompleted = new OnErrorCompleteCompletable(source, predicate);
                    Function onAssembly = RxPlugins.onCompletableAssembly;
                    completable = onAssembly != null ? (Completable) RxPlugins.onAssembly(onAssembly, errorsCompleted) : errorsCompleted;
                } else {
                    Completable source = provider.sendDefaultEvent();
                    Predicate predicate = Functions.alwaysTrue();
                    NullChecks.requireNonNull(predicate, "predicate is null");
                    Completable errorsCompleted = new OnErrorCompleteCompletable(source, predicate);
                    Function onAssembly = RxPlugins.onCompletableAssembly;
                    completable = onAssembly != null ? (Completable) RxPlugins.onAssembly(onAssembly, errorsCompleted) : errorsCompleted;
                }
            }
            completables.add(completable);
        }

        // An empty events array gives a merge that completes at once, without sending anything.
        Completable merged = Completable.merge((Iterable) ((List) completables));
        Scheduler scheduler = IoSchedulers.io();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        Completable observed = new ObserveOnCompletable(merged, scheduler);
        Function onAssembly = RxPlugins.onCompletableAssembly;
        if (onAssembly != null) {
            observed = (Completable) RxPlugins.onAssembly(onAssembly, observed);
        }

        // The returned Disposable is not kept, so the batch cannot be cancelled from here.
        observed.subscribe();
        return UnitResult.INSTANCE;
    }

    EventStreamAction(CrmEvent[] events) {
        super(1);
        this.events = events;
    }

    final CrmEvent[] events;
}
