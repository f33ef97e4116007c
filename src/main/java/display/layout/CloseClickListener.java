/*
 * A click listener that finishes the activity held by the given BrowserActivity.
 */
package display.layout;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
	
	public final BrowserActivity browser;
	
	public CloseClickListener( BrowserActivity browser) {
		this.browser = browser;
	}
	
	@Override
	public void onClick(View view) {
		browser.activity.finish();
	}
}
