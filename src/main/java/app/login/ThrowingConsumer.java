/*
 * RxJava Consumer of one value whose accept may throw any Exception.
 */
package app.login;

import io.reactivex.functions.Consumer;

public interface ThrowingConsumer<T> extends Consumer<T> {
    void accept(T t) throws Exception;
}
