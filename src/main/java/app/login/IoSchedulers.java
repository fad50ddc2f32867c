/*
 * Static access to RxJava's shared io scheduler. io() and scheduler() both return Schedulers.io(),
 * and IntentUtils decodes its bitmap on it.
 */
package app.login;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava's io scheduler (Schedulers.io()) under the project's name.
 */
public final class IoSchedulers {
    private IoSchedulers() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler scheduler() {
        return Schedulers.io();
    }
}
