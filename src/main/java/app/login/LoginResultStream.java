/*
 * Relays login outcomes. toSerialized orders concurrent onNext calls, the PublishSubject drops
 * values pushed while nobody subscribes, and hide() keeps subscribers from pushing.
 */
package app.login;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stream of the outcomes of the provider logins: the logins push them from any thread, the login
 * screen watches them.
 */
public final class LoginResultStream<T> {
    private final Subject<T> subject = PublishSubject.<T>create().toSerialized();

    public void onNext(T value) {
        subject.onNext(value);
    }

    public Observable<T> hide() {
        return subject.hide();
    }
}
