/*
 * Wraps RxJava's CompletableObserveOn, so completion or error reaches the observer through the
 * given scheduler.
 */
package app.login;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

/**
 * Completable that delivers the source's completion or error on the given scheduler
 * (RxJava's observeOn operator).
 */
final class ObserveOnCompletable extends Completable {
    /**
     * Built once in the constructor and shared by every subscription.
     */
    private final Completable operator;

    ObserveOnCompletable(CompletableSource source, Scheduler scheduler) {
        this.operator = new CompletableObserveOn(source, scheduler);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // Each subscribe goes through the shared operator, which subscribes the source again for
        // that observer.
        operator.subscribe(observer);
    }
}
