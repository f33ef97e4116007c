/*
 * A click listener that calls the browser's reload() each time the attached view is clicked.
 */
package display.layout;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
	
	public final BrowserActivity browser;
	public ReloadClickListener( BrowserActivity browser) {
		this.browser = browser;
	}
	@Override
	public void onClick( View view) {
		browser.reload();
	}
}
