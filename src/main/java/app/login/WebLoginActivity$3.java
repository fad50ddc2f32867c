package app.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebLoginActivity$3 extends WebViewClient {
    final WebLoginActivity activity;

    // Start of Constructors
    WebLoginActivity$3(WebLoginActivity activity) {
        super();
        this.activity = activity;
    }
    // End of Constructors

    // Start of Inner Method
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Once the activity is finishing, every navigation is swallowed so no further result or
        // login can start.
        if (activity.isFinishing()) {
            return true;
        }
        UrlActionParser.ParsedUrl parsedUrl = UrlActionParser.parse(url);

        // Action 0 lets the WebView load the page normally, and every other action is consumed by
        // returning true.
        if (parsedUrl.action == 0) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (parsedUrl.action == 2) {
            // Action 2 ends the screen with result 3 and starts no login.
            activity.setLoginResult(3);
            activity.setLoading(false);
            activity.finish();
        } else if (parsedUrl.action == 1) {
            String successUrlToken = parsedUrl.token;
            activity.setLoading(true);
            // The flag is set before the login starts, so progress callbacks keep the spinner
            // visible until the outcome listener clears it.
            activity.loginInProgress.set(true);

            activity.performLogin(successUrlToken, new WebLoginActivity$3$3(this));
        }
        return true;
    }
    // End of Method
}
