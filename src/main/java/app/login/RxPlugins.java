package app.login;

import io.reactivex.Completable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * RxJava's global assembly hooks (RxJavaPlugins) in the shape the CRM send actions use.
 */
final class RxPlugins {
    /**
     * Applies whatever Completable assembly hook is installed in RxJavaPlugins at the time of the
     * call; with none installed the Completable is returned unchanged.
     */
    static final Function<Completable, Completable> onCompletableAssembly = new Function<Completable, Completable>() {
        @Override
        public Completable apply(Completable source) {
            return RxJavaPlugins.onAssembly(source);
        }
    };

    private RxPlugins() {
    }

    /**
     * Runs the hook on source; a checked exception from the hook is rethrown unchecked.
     */
    static <T, R> R onAssembly(Function<T, R> hook, T source) {
        try {
            return hook.apply(source);
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }
}
