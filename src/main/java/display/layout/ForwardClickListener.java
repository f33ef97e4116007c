/*
 * A click listener that moves the browser's webView forward in its history; webView must be
 * non-null when clicked.
 */
package display.layout;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {
	
	public final BrowserActivity browser;
	public ForwardClickListener( BrowserActivity browser) {
		this.browser = browser;
	}
	@Override
	public void onClick( View view) {
		browser.webView.goForward();
	}
}
