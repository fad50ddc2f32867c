package app.login;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * EventSource that passes each value to the observers subscribed at that moment
 * (RxJava's PublishSubject). getInstance() and create() both make a new one.
 */
public final class EventSubjectFactory<T> extends EventSource<T> {
    private final PublishSubject<T> subject = PublishSubject.create();

    private EventSubjectFactory() {
    }

    public static <T> EventSubjectFactory<T> getInstance() {
        return new EventSubjectFactory<T>();
    }

    public static <T> EventSubjectFactory<T> create() {
        return new EventSubjectFactory<T>();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return subject.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return subject.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return subject.getThrowable();
    }
}
