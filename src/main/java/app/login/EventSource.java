/*
 * Subject that holds no state of its own and passes every subscription, signal and status query to
 * the wrapped subject. Subclasses pick the behaviour by the subject they pass in: serialized in
 * EventSubject, publish-only in EventSubjectFactory. Observers that subscribe to this wrapper are
 * subscribed to the inner subject directly, so its replay and terminal rules apply as they are.
 */
package app.login;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

/**
 * Stream that code pushes values into with onNext and others watch through hide()
 * (RxJava's Subject under the project's name); every call goes to the subject it wraps.
 */
public abstract class EventSource<T> extends Subject<T> {
    private final Subject<T> subject;

    protected EventSource(Subject<T> subject) {
        this.subject = subject;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // Subscriptions go to the wrapped subject, so this wrapper never keeps a list of observers
        // itself.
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
