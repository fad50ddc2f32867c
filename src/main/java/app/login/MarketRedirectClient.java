/*
 * WebViewClient that hands Play Store links to MarketLauncher and finishes the host activity;
 * other URLs are not intercepted.
 */
package app.login;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MarketRedirectClient extends WebViewClient {
	final MarketWebActivity host;

	MarketRedirectClient(MarketWebActivity target) {
		host = target;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url)
				&& (url.startsWith("market://")
						|| url.startsWith("https://play.google.com") || url
						.startsWith("http://play.google.com"))) {
			if (url.startsWith("https://play.google.com")
					|| url.startsWith("http://play.google.com")) {
				MarketLauncher.open(this.host, url, "com.android.vending");
			} else {
				MarketLauncher.open(this.host, url, null);
			}
			this.host.finish();
		}
		// Returns false even after redirecting, so the WebView still goes ahead with the load.
		return false;
	}
}
