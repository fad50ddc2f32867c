/*
 * Sends the tracking user id to one provider as a named event, then waits for it. invoke
 * subscribes a BlockingCompletableObserver to the send and calls await before returning, so the
 * calling thread is held for each provider in turn; initialize runs this action on all providers.
 */
package app.login;

import io.reactivex.Completable;
import kotlin.jvm.internal.Lambda;

final class UidtSetAction extends Lambda implements Callback {
    @Override
    public final Object invoke(Object argument) {
        PushProviderResolver provider = (PushProviderResolver) argument;
        Preconditions.checkNotNullParameter(provider, "provider");
        String message = "Set uidt=" + uidt + " in " + router;
        Logger.forTag("CrmManager").debug(message);
        Completable completable = provider.sendNamedEvent(uidt);
        BlockingCompletableObserver observer = new BlockingCompletableObserver();
        completable.subscribe(observer);
        observer.await();
        return UnitResult.INSTANCE;
    }

    UidtSetAction(PushRouter router, String uidt) {
        super(1);
        this.router = router;
        this.uidt = uidt;
    }

    final PushRouter router;
    final String uidt;
}
