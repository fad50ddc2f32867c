/*
 * Uses a bare WebView as the whole content view and loads the project's local terms URL into it.
 * Subclasses may reload the page through showTerms or lay the accept bar over it with
 * addAcceptBar.
 */
package app.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dradatro.android.common.ProjectConfiguration;

/**
 * Terms of service screen: shows the app's local terms page (in the device language, English
 * otherwise) in a web view; screens that ask for acceptance add the accept bar below it.
 */
public abstract class BaseTermsOfServiceActivity extends AppCompatActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.terms_of_service);
        webView = new WebView(this);
        // The web view has to be set before showTerms runs, since showTerms loads straight into
        // it.
        setContentView(webView);
        showTerms();
    }

    public void showTerms() {
        webView.loadUrl(ProjectConfiguration.getInstance().getLocalTermsUrl());
    }

    /** Adds the accept bar (acceptance tick, progress, decline and accept buttons) at the bottom. */
    protected final View addAcceptBar() {
        View bar = getLayoutInflater().inflate(R.layout.terms_of_service_accept, null);
        // The bar is added over the web view with bottom gravity rather than beneath it, so it can
        // cover the end of the page.
        addContentView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return bar;
    }
}
