/*
 * An RxJava consumer that writes one debug line naming the application's package and the changed
 * settings' string form.
 */
package app;

import com.dradatro.android.common.util.DradatroBaseApplication;

import io.reactivex.functions.Consumer;

/**
 * Receives user settings changes on the main thread for the application. Screens that show the
 * settings read them themselves, so the application only logs the change.
 */
public final class SettingsChangeAction implements Consumer<Object> {
    private final DradatroBaseApplication application;

    public SettingsChangeAction(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public final void accept(Object settings) {
        // A new logger is made on each call; null settings print as the text null.
        Logger.forTag("SettingsChangeAction").debug("settings changed in " + application.getPackageName() + ": " + settings);
    }
}
