/*
 * Wraps RxJava's CompletableOnErrorComplete. Normal completion passes unchanged, and errors the
 * predicate rejects still reach the observer as errors.
 */
package app.login;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;

/**
 * Completable that turns the source's error into completion when the predicate accepts it
 * (RxJava's onErrorComplete operator).
 */
final class OnErrorCompleteCompletable extends Completable {
    /**
     * Built once and reused by every subscriber, so each subscription subscribes the source again.
     */
    private final Completable operator;

    OnErrorCompleteCompletable(CompletableSource source, Predicate<? super Throwable> predicate) {
        this.operator = new CompletableOnErrorComplete(source, predicate);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        operator.subscribe(observer);
    }
}
