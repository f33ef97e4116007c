/*
 * Chrome client for WebViewActivityNew that ignores its activity argument and leaves progress
 * updates unhandled.
 */
package app.feed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import mobi.quarador.music.standard.WebViewActivityNew;

public class WebViewChromeClient extends WebChromeClient {
    public WebViewChromeClient(final WebViewActivityNew webViewActivityNew) {
    }

    @Override
    public void onProgressChanged(final WebView webView, final int n) {
    }
}
