/*
 * Thin Disposable that forwards every call to one CompositeDisposable, so it can go wherever a
 * Disposable is expected, and disposing it ends all added subscriptions.
 */
package app.login;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds subscriptions so they can be ended together (RxJava's CompositeDisposable): clear() ends
 * them and keeps the bag usable, dispose() ends them and the bag.
 */
public final class SubscriptionBag implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Once the bag is disposed, an added subscription is disposed at once and false is returned.
     */
    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        // True only after dispose; clear leaves it false.
        return disposables.isDisposed();
    }
}
