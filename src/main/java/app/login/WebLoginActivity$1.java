package app.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebLoginActivity$1 extends WebChromeClient {
    final WebLoginActivity activity;

    // Start of Constructors
    WebLoginActivity$1(WebLoginActivity activity) {
        super();
        this.activity = activity;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final void onProgressChanged(WebView webwView, int progress) {
        super.onProgressChanged(webwView, progress);
        // The spinner clears only at full progress while no token login is running, so a finished
        // page load cannot hide the spinner during that login.
        if (progress == 100 && !activity.loginInProgress.get()) {
            activity.setLoading(false);
        } else {
            activity.setLoading(true);
        }
    }
    // End of Inner Methods
}
