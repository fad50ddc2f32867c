/*
 * Bundles the logged-in user's state. Some values come from UserSession, and the partner links are
 * kept as preference values under their own keys.
 */
package com.dradatro.android.common.viewmodel;

import app.login.PreferenceValue;
import app.login.UserSession;

/**
 * The logged-in user's account state: the session's values, plus the partner-account links.
 */
public final class User {

    /** The user's id on the app's server. */
    public final PreferenceValue<Long> id = UserSession.getInstance().userId;
    /** Docomo contract: 1 paid, 0 free, -1 unknown. */
    public final PreferenceValue<Integer> docomoContractStatus = new PreferenceValue<>(Integer.class, "docomoContractStatus", -1);
    /**
     * Stored under "isMyFitnessPalConnected"; false until something sets it.
     */
    public final PreferenceValue<Boolean> isMyFitnessPalConnected = new PreferenceValue<>(Boolean.class, "isMyFitnessPalConnected", false);
    /**
     * Stored under "isDocomoConnected"; false until set. This is separate from isDocomoLogin,
     * which tells whether the login itself was made with docomo.
     */
    public final PreferenceValue<Boolean> isDocomoConnected = new PreferenceValue<>(Boolean.class, "isDocomoConnected", false);

    public boolean isUserLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    /** Whether the user logged in with the docomo account itself. */
    public boolean isDocomoLogin() {
        // Unlike id, this and the other getters look up UserSession.getInstance() on every call,
        // then unbox the stored value.
        return UserSession.getInstance().docomoLogin.get();
    }

    public int getLoginProvider() {
        return UserSession.getInstance().loginProvider.get();
    }
}
