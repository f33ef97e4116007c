package ad.card;

import android.view.View;

/**
 * Hides the loading indicators once the page is no longer loading and notifies the web view ad
 */
public class HideProgressTask implements Runnable
{
    public final WebViewAd webViewAd;
    
    public HideProgressTask(final WebViewAd webViewAd)
    {
        this.webViewAd = webViewAd;
    }
    
    @Override
    public void run()
    {
        // A load started after this was posted keeps the indicators. The next onPageFinished posts
        // the task again.
        if (webViewAd.pageLoading)
        {
            return;
        }
        
        // Set before onPageDone so that the callback sees the page as ready.
        webViewAd.pageReady = true;
        
        if (webViewAd.placeholderView != null)
        {
            webViewAd.placeholderView.setVisibility(View.GONE);
        }
        
        if (webViewAd.progressBar != null)
        {
            webViewAd.progressBar.setVisibility(View.GONE);
        }
        
        webViewAd.onPageDone();
    }
}
