package app.login;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

/**
 * Thread-safe EventSource over another subject: calls to onNext/onError/onComplete from several
 * threads reach the subscribers one at a time (Subject.toSerialized()).
 */
public final class EventSubject<T> extends EventSource<T> {
    private final Subject<T> actual;

    public EventSubject(Subject<T> subject) {
        this.actual = subject.toSerialized();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        actual.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        actual.onSubscribe(d);
    }

    @Override
    public void onNext(T value) {
        actual.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        actual.onError(e);
    }

    @Override
    public void onComplete() {
        actual.onComplete();
    }

    @Override
    public boolean hasObservers() {
        return actual.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return actual.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return actual.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return actual.getThrowable();
    }
}
