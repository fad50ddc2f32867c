/*
 * WebChromeClient that finishes the host MarketWebActivity once the page reports 100 percent
 * progress, unless it is already finishing.
 */
package app.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final MarketWebActivity host;

	ProgressChromeClient(MarketWebActivity target) {
		host = target;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100 && !this.host.isFinishing())
			this.host.finish();
	}
}
