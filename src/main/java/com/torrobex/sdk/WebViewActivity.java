package com.torrobex.sdk;

import android.app.Activity;
import android.os.Bundle;

import display.layout.BrowserActivity;

/**
 * Shows an ad's landing page in the app: the url of EXTRA_URL in the SDK's browser (page with
 * close, forward and reload buttons); EXTRA_GUARD_TIME is the serving guard the caller asked for.
 */
public class WebViewActivity extends Activity {
    public static final String EXTRA_URL = "mUrlPath";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_GUARD_TIME = "guard_time";

    public BrowserActivity browser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browser = new BrowserActivity(this);
        setContentView(browser.buildLayout());
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        browser.load(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (browser != null && browser.webView != null && browser.webView.canGoBack()) {
            browser.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (browser != null) {
            browser.destroy();
        }
        super.onDestroy();
    }
}
