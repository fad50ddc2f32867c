package app.login;

import io.reactivex.subjects.Subject;

/**
 * EventSource that hands values from several threads to its observers one at a time
 * (RxJava's serialized subject).
 */
public final class SerializedEventSource<T> extends EventSource<T> {
    public SerializedEventSource(Subject<T> subject) {
        super(subject.toSerialized());
    }
}
