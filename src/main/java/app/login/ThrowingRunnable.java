/*
 * RxJava Action whose run may throw any Exception, usable wherever an Action is expected.
 */
package app.login;

import io.reactivex.functions.Action;

public interface ThrowingRunnable extends Action {
    void run() throws Exception;
}
