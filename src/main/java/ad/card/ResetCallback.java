/*
 * Destroy callback handed to WebViewConfigurator.destroyView; when it fires it clears the ad's
 * WebView reference and runs the base class destroy.
 */
package ad.card;

import ads.player.view.WebViewConfigurator;

public class ResetCallback implements WebViewConfigurator.DestroyCallback
{
    public final WebViewAd webViewAd;
    
    public ResetCallback(final WebViewAd webViewAd)
    {
        this.webViewAd = webViewAd;
    }
    
    @Override
    public void onDestroyed()
    {
        WebViewAd.detachWebView(webViewAd);
    }
}
