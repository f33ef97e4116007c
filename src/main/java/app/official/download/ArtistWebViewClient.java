/*
 * Ties a WebView's page loads to OfficialChoiceArtistActivity. The activity's progress bar is
 * shown when a page starts and hidden when it finishes, and the page URL is passed to dispatchUrl
 * at both points, so each completed load calls it twice.
 */
package app.official.download;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.quarador.music.standard.officialApp.OfficialChoiceArtistActivity;

public final class ArtistWebViewClient extends WebViewClient {
    public final OfficialChoiceArtistActivity activity;

    public ArtistWebViewClient(OfficialChoiceArtistActivity officialChoiceArtistActivity) {
        this.activity = officialChoiceArtistActivity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        OfficialChoiceArtistActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
        OfficialChoiceArtistActivity.dispatchUrl(this.activity, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        OfficialChoiceArtistActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        // This runs after the bar is hidden and gets the finished page's URL.
        OfficialChoiceArtistActivity.dispatchUrl(this.activity, url);
    }
}
