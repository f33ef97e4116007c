/*
 * Banner ad backed by a WebView whose lifecycle goes through a WebViewConfigurator bridge. start
 * and stop first defer to the base class and, only when that succeeds, flip resumed and send
 * onResume or onPause through the bridge. WebPageClient tracks loading: page start shows the
 * placeholder and progress bar, and page finish schedules readyTask one second later. destroy
 * hands teardown to the bridge, which finishes it by calling back through ResetCallback.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ad.queue.AdData;
import ad.queue.Layout2;
import ads.player.view.WebViewConfigurator;

public class WebViewAd extends AdBannerView
{
    public WebView webView = null;
    public View placeholderView = null;
    public ProgressBar progressBar = null;
    public WebViewConfigurator bridge = null;
    /**
     * True between a successful start and a successful stop.
     */
    public boolean resumed = false;
    public boolean pageLoading = false;
    /**
     * Set by HideProgressTask once a page has finished and no newer load has started.
     */
    public boolean pageReady = false;
    public Runnable readyTask = new HideProgressTask(this);
    
    /**
     * Static so ResetCallback can finish teardown: the WebView reference is cleared before the
     * base destroy runs.
     */
    public static void detachWebView(WebViewAd webViewAd)
    {
        webViewAd.webView = null;
        webViewAd.superDestroy();
    }
    
    // gives the static detach path access to the base class destroy
    private void superDestroy()
    {
        super.destroy();
    }
    
    @Override
    public boolean start()
    {
        if (!super.start())
        {
            return false;
        }
        
        resumed = true;
        // bridge is used without a null check, so it must be set before start can succeed.
        bridge.dispatchLifecycle(webView, "onResume");
        
        return true;
    }
    
    public boolean handleUrl(WebView view, String url)
    {
        throw null;
    }
    
    public class WebPageClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return handleUrl(view, url);
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            pageLoading = false;
            // readyTask runs 1000 ms later and returns early if another page started meanwhile,
            // since onPageStarted sets pageLoading back to true.
            mainHandler.postDelayed(readyTask, 1000);
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            pageLoading = true;
            
            if (placeholderView != null)
            {
                placeholderView.setVisibility(View.VISIBLE);
            }
            
            if (progressBar != null)
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public boolean stop()
    {
        if (!super.stop())
        {
            return false;
        }
        
        resumed = false;
        bridge.dispatchLifecycle(webView, "onPause");
        
        return true;
    }
    
    @Override
    public void destroy()
    {
        // The base destroy isn't called here; it runs through detachWebView when the bridge
        // invokes the ResetCallback.
        bridge.destroyView(mainHandler, webView, new ResetCallback(this));
    }
    
    @Override
    public int getWidth()
    {
        // Size comes from the content dimensions rather than the view's own measured size.
        return getContentWidth();
    }
    
    @Override
    public int getHeight()
    {
        return getContentHeight();
    }
    
    public WebViewAd(Context context, final Layout2 adLayout, final AdData adData, final AdCallbacks.AdListener2 listener)
    {
        super(context, adLayout, adData, listener);
    }
    
    public void onPageDone()
    {
        throw null;
    }
    
    @Override
    public View getAdView()
    {
        return webView;
    }
}
