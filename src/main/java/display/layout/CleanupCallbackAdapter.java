/*
 * Clears the browser's webView and pendingCallback fields once the web view configurator reports
 * that the view was destroyed.
 */
package display.layout;

import ads.player.view.WebViewConfigurator;

public class CleanupCallbackAdapter implements WebViewConfigurator.DestroyCallback {

	public final BrowserActivity browser;
	public CleanupCallbackAdapter( BrowserActivity browser) {
		this.browser = browser;
	}
	
	@Override
	public void onDestroyed() {
		
		// Null out
		browser.webView = null;
		browser.pendingCallback = null;
	}
}
