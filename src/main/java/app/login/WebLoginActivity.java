/*
 * Hosts a WebView on docomo's login page and watches its navigations. UrlActionParser sorts each
 * URL into load normally (0), login code (1) or cancel (2). A code is exchanged on a background
 * thread, the tokens are stored in fields, and setLoginResult copies them into the result Intent
 * before finish. loginInProgress links the two WebView callbacks, so the progress overlay stays up
 * during the exchange.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.standin.DocomoIdStandIn;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The docomo web login: shows docomo's login page, and when the page redirects with a login code,
 * exchanges it for the docomo tokens. The result goes back to the caller: 1 with the docomo
 * profile and tokens, 2 with an error code, 3 when the user cancelled.
 */
public final class WebLoginActivity extends AppCompatActivity {

    /**
     * The docomo account of a web login: its provider token and account id.
     */
    public static final class LoginArgs implements Serializable {
        public final String token;
        public final String accountId;

        public LoginArgs(String token, String accountId) {
            this.token = token;
            this.accountId = accountId;
        }
    }

    /**
     * Told how the token login ended.
     */
    interface LoginOutcomeListener {
        void onFailure();

        void onSuccess();
    }

    /**
     * Read by the progress callback and written on the main thread around the token exchange.
     */
    final AtomicBoolean loginInProgress = new AtomicBoolean(false);
    WebView webView;
    View progressView;
    /**
     * Filled only by performLogin's success path, just before onSuccess, and read by
     * setLoginResult(1); they stay null otherwise.
     */
    private LoginArgs loginArgs;
    private String accessToken;
    private String refreshToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        webView = findViewById(R.id.web_login_webview);
        progressView = findViewById(R.id.web_login_progress);
        // The progress overlay swallows every touch, so the page can't be used while it shows.
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView webwView, int progress) {
                super.onProgressChanged(webwView, progress);
                // The spinner clears only at full progress while no token login is running, so a finished
                // page load cannot hide the spinner during that login.
                if (progress == 100 && !loginInProgress.get()) {
                    setLoading(false);
                } else {
                    setLoading(true);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the activity is finishing, every navigation is swallowed so no further result or
                // login can start.
                if (isFinishing()) {
                    return true;
                }
                UrlActionParser.ParsedUrl parsedUrl = UrlActionParser.parse(url);

                // Action 0 lets the WebView load the page normally, and every other action is consumed by
                // returning true.
                if (parsedUrl.action == 0) {
                    // The default WebViewClient answer lets the WebView follow the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                if (parsedUrl.action == 2) {
                    // Action 2 ends the screen with result 3 and starts no login.
                    setLoginResult(3);
                    setLoading(false);
                    finish();
                } else if (parsedUrl.action == 1) {
                    String successUrlToken = parsedUrl.token;
                    setLoading(true);
                    // The flag is set before the login starts, so progress callbacks keep the spinner
                    // visible until the outcome listener clears it.
                    loginInProgress.set(true);

                    // The listener runs after this method has already returned true, so the
                    // WebView has dropped the redirect by then.
                    performLogin(successUrlToken, new LoginOutcomeListener() {
                        @Override
                        public final void onFailure() {
                            // Both outcomes clear the in-progress flag before finishing, so the progress callback can
                            // hide the spinner again.
                            loginInProgress.set(false);
                            // Result 2 marks failure, and 1 marks success below.
                            setLoginResult(2);
                            setLoading(false);
                            finish();
                        }

                        @Override
                        public final void onSuccess() {
                            loginInProgress.set(false);
                            setLoginResult(1);
                            setLoading(false);
                            finish();
                        }
                    });
                }
                return true;
            }
        });
        // Shown before loadUrl so the overlay covers the page from the start; the progress
        // callback hides it at 100%.
        setLoading(true);
        webView.loadUrl(DocomoIdStandIn.LOGIN_PAGE_URL);
    }

    void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Result 1 carries the docomo profile and tokens, 2 an error code; 3 carries nothing.
     */
    void setLoginResult(int resultCode) {
        // A fresh Intent on each call. setResult only records it, and the caller receives it once
        // finish runs.
        Intent data = new Intent();
        if (resultCode == 1) {
            data.putExtra("docomoProfile", loginArgs);
            data.putExtra("accessToken", accessToken);
            data.putExtra("refreshToken", refreshToken);
        } else if (resultCode == 2) {
            // The error code is always -1, so no detail of the failure is passed on.
            data.putExtra("errorCode", -1);
        }
        // Codes 1 to 3 are app-defined. Leaving by the back button sets no result here, so the
        // caller gets Android's RESULT_CANCELED (0) instead.
        setResult(resultCode, data);
    }

    /**
     * Exchanges the page's login code for the docomo tokens off the main thread; the listener is
     * told the outcome on the main thread.
     */
    void performLogin(final String code, final LoginOutcomeListener listener) {
        // Bound to the main looper explicitly, so the posted outcome always runs on the thread
        // where views may be touched.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking exchange on the worker thread; a null result is treated as failure.
                final DocomoIdStandIn.Tokens tokens = DocomoIdStandIn.exchange(code);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tokens == null) {
                            listener.onFailure();
                            return;
                        }
                        // Fields are filled before onSuccess, because onSuccess calls
                        // setLoginResult(1), which reads them.
                        loginArgs = new LoginArgs(tokens.token, tokens.accountId);
                        accessToken = tokens.accessToken;
                        refreshToken = tokens.refreshToken;
                        listener.onSuccess();
                    }
                });
            }
        }, "docomo-login").start();
    }
}
