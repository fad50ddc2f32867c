/*
 * An RxJava consumer that writes one debug line naming the application's package and the changed
 * profile's string form.
 */
package app;

import com.dradatro.android.common.util.DradatroBaseApplication;

import io.reactivex.functions.Consumer;

/**
 * Receives user profile changes on the main thread for the application. Views that show the
 * profile subscribe to it themselves, so the application only logs the change.
 */
public final class ProfileChangeAction implements Consumer<Object> {
    private final DradatroBaseApplication application;

    public ProfileChangeAction(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public final void accept(Object profile) {
        // A new logger is made on each call; a null profile prints as the text null.
        Logger.forTag("ProfileChangeAction").debug("profile changed in " + application.getPackageName() + ": " + profile);
    }
}
