/*
 * Lets a thread wait for a Completable. Each observer callback is forwarded to a
 * BlockingMultiObserver, and await() blocks on that latch until a terminal event arrives.
 */
package app.login;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BlockingMultiObserver;

/**
 * Observer that lets the calling thread wait for a Completable (as Completable.blockingAwait does):
 * await() returns on completion and rethrows an error unchecked.
 */
final class BlockingCompletableObserver implements CompletableObserver {
    /**
     * The latch records the single terminal event. await() only returns once onComplete or onError
     * has reached it.
     */
    private final BlockingMultiObserver<Object> latch = new BlockingMultiObserver<Object>();

    @Override
    public void onSubscribe(Disposable d) {
        latch.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        latch.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        latch.onError(e);
    }

    void await() {
        // This blocks the calling thread. Do not call it on the main thread while the Completable
        // needs that thread to finish.
        latch.blockingGet();
    }
}
