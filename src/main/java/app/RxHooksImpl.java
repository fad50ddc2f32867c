/*
 * Replaces RxJava's global error handler with one that logs through the app Logger, tagging each
 * error with the application's package name.
 */
package app;

import com.dradatro.android.common.util.DradatroBaseApplication;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Installs the app's RxJava error handler: errors that no subscriber can receive any more are
 * logged instead of crashing the process.
 */
public final class RxHooksImpl implements RxHooks {
    private final DradatroBaseApplication application;

    public RxHooksImpl(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public final void install() {
        // setErrorHandler replaces any earlier handler process-wide, so calling install again
        // overwrites it; the handler keeps a reference to the application.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Logged at error level with the stack trace; the throwable is not rethrown.
                Logger.forTag("RxHooks").error(throwable, "Undeliverable error in " + application.getPackageName());
            }
        });
    }
}
