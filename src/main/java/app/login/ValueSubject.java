/*
 * Wraps a BehaviorSubject so producers push through onNext, while readers only get the hide()
 * view, which cannot be cast back to push values.
 */
package app.login;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A value stream that hands its latest value to each new observer (RxJava's BehaviorSubject).
 */
public final class ValueSubject<T> {
    private final BehaviorSubject<T> subject = BehaviorSubject.create();

    public void onNext(T value) {
        subject.onNext(value);
    }

    public Observable<T> hide() {
        return subject.hide();
    }
}
