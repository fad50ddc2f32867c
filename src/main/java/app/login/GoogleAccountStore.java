/*
 * Lazily created, process-wide store of the Google account used at login.
 */
package app.login;

import android.accounts.Account;
import android.content.Context;

/**
 * The Google account of the device the login screen works with: findAccount looks one up among
 * the device accounts, and the login screen keeps the one found in {@code account}.
 */
public final class GoogleAccountStore {
    private static GoogleAccountStore instance;

    private final Context context;
    /**
     * findAccount never writes this field; callers must store the result here themselves.
     */
    public Account account;

    private GoogleAccountStore(Context context) {
        // Keeps the application context, so the static instance never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the Context of later
     * calls is ignored.
     */
    public static synchronized GoogleAccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAccountStore(context);
        }
        return instance;
    }

    /**
     * The first Google account on the device, or null when there is none (or none is visible to
     * the app).
     */
    public Account findAccount() {
        Account[] accounts = android.accounts.AccountManager.get(context).getAccountsByType("com.google");
        // The first element in AccountManager's order.
        return accounts.length > 0 ? accounts[0] : null;
    }
}
