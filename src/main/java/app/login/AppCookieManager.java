/*
 * A static helper that empties the app-wide WebView cookie store.
 */
package app.login;

import android.webkit.CookieManager;

/**
 * Clears the web views' cookies, so the next web login starts without a previous session.
 */
public final class AppCookieManager {

    private AppCookieManager() {
    }

    /** Removes every cookie and writes the change out before returning. */
    @SuppressWarnings("deprecation")
    public static void removeCookiesAndClearCachesSync() {
        CookieManager cookieManager = CookieManager.getInstance();
        // The deprecated removeAllCookie takes no callback; flush then writes the emptied store to
        // persistent storage.
        cookieManager.removeAllCookie();
        cookieManager.flush();
    }
}
