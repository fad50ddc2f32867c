/*
 * Defers the sign-in attempt. The constructor only stores the interactor and application, and each
 * call() runs trySsoLogin with them on whatever thread executes the Callable.
 */
package app.login;

import android.app.Application;

import java.util.concurrent.Callable;

/**
 * Runs the single sign-on attempt when the start flow subscribes to it.
 */
public final class SsoLoginCallable implements Callable<SsoLoginResult> {
    private final SsoInteractor interactor;
    private final Application application;

    public SsoLoginCallable(SsoInteractor interactor, Application application) {
        this.interactor = interactor;
        this.application = application;
    }

    @Override
    public final SsoLoginResult call() {
        return interactor.trySsoLogin(application);
    }
}
