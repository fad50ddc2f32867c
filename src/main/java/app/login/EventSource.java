package app.login;

import io.reactivex.subjects.Subject;

/**
 * Stream that code pushes values into with onNext and others watch through hide()
 * (RxJava's Subject under the project's name).
 */
public abstract class EventSource<T> extends Subject<T> {
}
