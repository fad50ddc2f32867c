/*
 * Wraps the platform account manager for one app-specific account whose name and type are both the
 * package name. The account is looked up lazily and cached in the account field. setAccessToken
 * and putAccountData create the account when it is missing, and clearAccount removes it and resets
 * the cache. Login data are kept as user-data strings such as access_token, logged_in and user_id,
 * which getAccountData reads back.
 */
package app.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The app's device account (Android account manager): holds the server access token of the
 * logged-in user so other screens and apps of the maker can find the login.
 */
public final class AccountStore {
    private static AccountStore instance;

    /**
     * The application context is stored so the process-wide store does not hold an activity.
     */
    final Context context;
    final AccountManager accountManager;
    /**
     * Caches the result of loadAccount or the account added here; it is null until looked up and
     * again after clearAccount.
     */
    Account account;
    /** The device account in use, looked up with getAccount(). */
    Account currentAccount;
    /** Set when the server no longer accepts the stored login (401, 402, 403 on "me"). */
    boolean authInvalid;
    /** When the user last logged out and the account was cleared, in ms since the epoch. */
    long lastLogoutTime;

    private AccountStore(Context context) {
        this.context = context.getApplicationContext();
        this.accountManager = AccountManager.get(this.context);
    }

    /**
     * The first caller's context builds the store; contexts passed later are ignored.
     */
    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    /**
     * The app's account, or null when none was added yet.
     */
    Account loadAccount() {
        // Example: with two accounts of this type the first one the manager returns is used; with
        // none, null is returned.
        Account[] accounts = accountManager.getAccountsByType(context.getPackageName());
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Stores the token in the device account, adding the account on first use.
     */
    public void setAccessToken(String accessToken) {
        if (account == null) {
            account = loadAccount();
        }
        // Checked again after the lookup, so an account is added only when the device still has
        // none; it gets no password and no extras.
        if (account == null) {
            account = new Account(context.getPackageName(), context.getPackageName());
            accountManager.addAccountExplicitly(account, null, null);
        }
        // The token is stored twice: as an auth token, which clearAccount peeks and invalidates,
        // and as user data that getAccountData("access_token") can read.
        accountManager.setAuthToken(account, "access_token", accessToken);
        accountManager.setUserData(account, "access_token", accessToken);
    }

    /**
     * The app's device account, or null when there is none.
     */
    public Account getAccount() {
        if (account == null) {
            account = loadAccount();
        }
        return account;
    }

    /**
     * Stores a value in the device account, adding the account on first use.
     */
    public void putAccountData(String key, String value) {
        // getAccount caches its lookup in account, so after this branch account is never null.
        if (getAccount() == null) {
            account = new Account(context.getPackageName(), context.getPackageName());
            accountManager.addAccountExplicitly(account, null, null);
        }
        accountManager.setUserData(account, key, value);
    }

    /**
     * A value of the device account, or null without an account.
     */
    public String getAccountData(String key) {
        // getAccount() also fills the account field, which the second operand then reads.
        return getAccount() == null ? null : accountManager.getUserData(account, key);
    }

    /** Marks the device account as logged in or out. */
    public void setLoggedIn(boolean loggedIn) {
        // Stored as the string true or false.
        putAccountData("logged_in", String.valueOf(loggedIn));
    }

    /** Points the device account at the account with this id. */
    public void setAccountId(Long accountId) {
        putAccountData("user_id", String.valueOf(accountId));
    }

    /**
     * Gives a device account without a user the account with this id; one holding another user is
     * left to the account chooser.
     */
    public void setAccountIdIfNone(Long accountId) {
        if (getAccountData("user_id") == null) {
            setAccountId(accountId);
        }
    }

    /**
     * Whether the device account belongs to the user with this id.
     */
    public boolean isSameUser(String userId) {
        // Compares stored text: for example, setAccountId(42L) stores 42, so isSameUser("42") is
        // true; a null id never matches.
        return userId != null && userId.equals(getAccountData("user_id"));
    }

    /**
     * Removes the device account with its token and data.
     */
    public void clearAccount() {
        Account stored = getAccount();
        if (stored != null) {
            // The stored token is invalidated before the account is removed, so the account
            // manager drops its cached copy.
            accountManager.invalidateAuthToken(stored.type, accountManager.peekAuthToken(stored, "access_token"));
            accountManager.removeAccountExplicitly(stored);
        }
        // Both caches are reset even when no account existed, so the next call looks the device up
        // again.
        account = null;
        currentAccount = null;
    }
}
