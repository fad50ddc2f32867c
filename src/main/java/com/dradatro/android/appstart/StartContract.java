/*
 * Declares the interactor behind StartActivity. Of its methods, StartActivity calls only
 * shouldShowLogin, trySsoLogin and reportLogin; the version, setup and force-login queries are not
 * called there.
 */
package com.dradatro.android.appstart;

import app.login.SsoLoginResult;
import io.reactivex.Observable;

/**
 * Contract of the app start flow run by StartActivity.
 */
public interface StartContract {

    /**
     * Answers the start flow's questions about login, single sign-on, version and setup.
     */
    interface Interactor {
        boolean shouldForceLogin();

        boolean shouldShowLogin();

        /**
         * StartActivity reads only the loggedIn flag of each emitted result, and treats an error
         * like a result without a login.
         */
        Observable<SsoLoginResult> trySsoLogin();

        boolean isUpdateRequired(String currentVersionName);

        boolean isSetupPending();

        void saveVersionName(String currentVersionName);

        String getVersionName();

        void reportLogin();
    }
}
