/*
 * Holds the Twitter session and runs the login flow. The constructor treats a stored auth_key as a
 * session. login shows the authorize page in a WebView dialog whose client watches for the
 * callback address. On that address the dialog is closed and TwitterStandIn exchanges the request
 * token and verifier for an access token. On success the keys and name are committed before
 * session is set and the callback is told. loginCallback falls back to defaultCallback, and
 * loginDialog is set back to null on both the callback and the cancel path.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.standin.TwitterStandIn;

/**
 * The Twitter connection used for sharing: connected while a session (the stored auth keys) is
 * present. A login shows Twitter's authorize page in {@link #loginDialog}; when the page comes back
 * to the callback address the allowed request is exchanged for the user's token, which is stored,
 * and {@link #loginCallback} is told the outcome (a denial or a closed page is a cancel).
 */
public final class SharingManager {

    public final SessionPreferences preferences;
    /** The stored session; null while not connected. */
    public SessionPreferences session;
    /**
     * Told the login outcome; login puts defaultCallback here only when it is still null, so a
     * screen must set its own before calling login.
     */
    public TwitterConnector.TwitterLoginCallback loginCallback;
    /** The callback of a screen that has not set its own: it only logs the outcome. */
    public final TwitterConnector.TwitterLoginCallback defaultCallback = new TwitterConnector.TwitterLoginCallback() {
        @Override
        public void onLoginSucceeded(String message) {
            Logger.forTag("SharingManager").info("Twitter login succeeded");
        }

        @Override
        public void onLoginFailed(boolean cancelled, String message) {
            Logger.forTag("SharingManager").info("Twitter login failed: " + message);
        }
    };
    /** Dialogs of a running login; null while none is shown. */
    public Dialog loginDialog;
    public Dialog progressDialog;

    SharingManager(Context context) {
        this.preferences = new SessionPreferences(context);
        // A stored auth_key alone marks the manager connected, and session then points at the same
        // object as preferences.
        if (this.preferences.preferences.getString("auth_key", null) != null) {
            this.session = this.preferences;
        }
    }

    public boolean isConnected() {
        return this.session != null;
    }

    public void login(Activity activity) {
        if (this.loginCallback == null) {
            this.loginCallback = this.defaultCallback;
        }
        // Fetched before the page is built; the final local is captured by the client, so the
        // later exchange uses this same request token.
        final String requestToken = TwitterStandIn.requestToken();
        WebView page = new WebView(activity);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other address loads normally in the page (false); the callback address
                // itself is never loaded, since true is returned on both outcomes below.
                if (!url.startsWith(TwitterStandIn.CALLBACK_URL)) {
                    return false;
                }
                // The cancel listener is cleared first, so closing the dialog here cannot also
                // report a cancel after the real outcome.
                loginDialog.setOnCancelListener(null);
                loginDialog.dismiss();
                loginDialog = null;
                // getQueryParameter gives null when oauth_verifier is absent, and a null token
                // from the exchange counts as a denial.
                TwitterStandIn.AccessToken token = TwitterStandIn.accessToken(requestToken, Uri.parse(url).getQueryParameter("oauth_verifier"));
                if (token == null) {
                    loginCallback.onLoginFailed(true, "Twitter login denied");
                    return true;
                }
                preferences.editor.putString("auth_key", token.token);
                preferences.editor.putString("auth_secret_key", token.tokenSecret);
                preferences.editor.putString("user_name", token.screenName);
                // The three values are committed before session is set and the callback runs, so a
                // callback reading the stored name finds it.
                preferences.editor.commit();
                session = preferences;
                loginCallback.onLoginSucceeded(token.screenName);
                return true;
            }
        });
        page.loadUrl(TwitterStandIn.authorizeUrl(requestToken));
        this.loginDialog = new Dialog(activity);
        this.loginDialog.setContentView(page);
        this.loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back cancels the dialog; the outcome is reported with cancelled true.
                loginDialog = null;
                loginCallback.onLoginFailed(true, "Twitter login cancelled");
            }
        });
        this.loginDialog.show();
    }
}
