package app.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.dradatro.android.common.ProjectConfiguration;

/**
 * Terms of service screen: shows the app's local terms page (in the device language, English
 * otherwise) in a web view.
 */
public abstract class BaseTermsOfServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.terms_of_service);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(ProjectConfiguration.getInstance().getLocalTermsUrl());
    }
}
