/*
 * Event stream backed by a fresh PublishSubject, so values pushed before an observer subscribes
 * never reach that observer.
 */
package app.login;

import io.reactivex.subjects.PublishSubject;

/**
 * EventSource that passes each value to the observers subscribed at that moment
 * (RxJava's PublishSubject). getInstance() and create() both make a new one.
 */
public final class EventSubjectFactory<T> extends EventSource<T> {
    private EventSubjectFactory() {
        super(PublishSubject.<T>create());
    }

    /**
     * Despite its name this is not a singleton: every call returns a new, unconnected stream.
     */
    public static <T> EventSubjectFactory<T> getInstance() {
        return new EventSubjectFactory<T>();
    }

    public static <T> EventSubjectFactory<T> create() {
        return new EventSubjectFactory<T>();
    }
}
