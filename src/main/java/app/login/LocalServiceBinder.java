package app.login;

import android.app.Service;
import android.os.Binder;

/**
 * Binder to be used with local services
 */
public final class LocalServiceBinder<T extends Service> extends Binder {

    private T service;

    public LocalServiceBinder(T service) {
        this.service = service;
    }
}
