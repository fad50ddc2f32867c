/*
 * mainThread and scheduler both return the main-looper scheduler; LoginPresenter uses it to move
 * login results onto the main thread before it calls the view.
 */
package app.login;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * RxAndroid's main-thread scheduler (AndroidSchedulers.mainThread()) under the project's name.
 */
public final class MainThreadSchedulers {
    private MainThreadSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }
}
