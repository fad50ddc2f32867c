/*
 * Wraps a given subject in its serialized form, so signals from several threads reach subscribers
 * one after another.
 */
package app.login;

import io.reactivex.subjects.Subject;

/**
 * Thread-safe EventSource over another subject: calls to onNext/onError/onComplete from several
 * threads reach the subscribers one at a time (Subject.toSerialized()).
 */
public final class EventSubject<T> extends EventSource<T> {
    public EventSubject(Subject<T> subject) {
        // The serialized wrapper is stored rather than the given subject, so only calls made
        // through this object are serialized.
        super(subject.toSerialized());
    }
}
