package ad.prefetch;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.advertising.DebugLog;

/**
 * Posted to the main thread by AssetPreparer once a VPAID file is downloaded: loads the saved file
 * in a WebView (which must be made on the main thread) so the page and its scripts are parsed and
 * cached before the ad is shown.
 */
public class PurchaseListener implements Runnable {
    public final Context context;
    public final String filePath;
    public final String fileName;

    public PurchaseListener(Context context, String filePath, String fileName) {
        this.context = context;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.destroy();
                }
            });
            webView.loadUrl("file://" + filePath);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
