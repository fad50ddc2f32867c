/*
 * Event consumer interface for streams.
 */
package app.login;

import io.reactivex.functions.Consumer;

/**
 * Consumer of one event object taken from a stream (RxJava's Consumer under the project's name).
 */
public interface ClickCallback extends Consumer<Object> {
    /**
     * Redeclaring accept without Consumer's throws clause means implementations cannot throw
     * checked exceptions.
     */
    @Override
    void accept(Object obj);
}
