/*
 * Opens the page named by the intent's "url" extra in a WebView with JavaScript and DOM storage
 * enabled, and picks the header title from that URL. The back key steps through the WebView's
 * history before it leaves the page. A missing or empty URL leaves both view fields null, and
 * onKeyDown then falls back to the default handling. The static getters return the two view fields
 * of a given instance.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.feed.HeaderActivity;
import app.feed.WebViewChromeClient;
import app.feed.WebViewPageClient;
import app.session.AppHelper;

import quarador.android.a541.R;

import app.log.Logger;

public class WebViewActivityNew extends HeaderActivity
{
    public WebView mWebView;
    public ProgressBar mProgressbar;

    public static WebView getWebView(WebViewActivityNew webviewActivity)
    {
        return webviewActivity.mWebView;
    }

    public static ProgressBar getProgressBar(WebViewActivityNew webviewActivity)
    {
        return webviewActivity.mProgressbar;
    }

    @SuppressLint({
            "JavascriptInterface", "SetJavaScriptEnabled"
    })
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main_new);
        // A missing extra becomes an empty string, so the contains and startsWith checks below
        // never see null.
        String url = getIntent().getStringExtra("url") == null ? "" : getIntent().getStringExtra("url");
        // Help title for our site, FAQ and domain links; jalnenia title for Google and Facebook
        // sign-in pages; no title (0) for anything else.
        if (url.contains(getString(R.string.ourwebsite)) || url.contains(getString(R.string.FaqLink)) || url.contains(AppHelper.getDomain()))
        {
            this.setHeaderTitle(R.string.MenuHelp);
        }
        else if(url.startsWith("https://accounts.google.com") || url.startsWith("https://plus.google.com")
                 || url.startsWith("https://www.facebook.com") || url.startsWith("https://m.facebook.com"))
            this.setHeaderTitle(R.string.menu_jalnenia);
        else
            this.setHeaderTitle(0);

        // With no URL the views are never looked up, so mWebView and mProgressbar stay null.
        if (!TextUtils.isEmpty(url))
        {
            mProgressbar = (ProgressBar) this.findViewById(R.id.webView_pb);
            mWebView = (WebView) this.findViewById(R.id.webView);
            // The settings and both clients are applied before loadUrl, so the first page already
            // loads with them.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);

            mWebView.setVisibility(View.GONE);
            mWebView.setWebChromeClient(new WebViewChromeClient(this));
            mWebView.setWebViewClient(new WebViewPageClient(this));

            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is handled, and only after a page has been loaded.
        if (mWebView != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            String logMsg = "onKeyDown ==> canGoBack() = " + mWebView.canGoBack() + "\n getUrl() = " + mWebView.getUrl();
            Logger.FOREST.verbose(logMsg, new Object[0]);
            // Without history, the key goes to the default handling at the end.
            if (mWebView.canGoBack())
            {
                //fb重導頁不回上一頁
                if(mWebView.getUrl().endsWith("?_rdr#_=_") && mWebView.getUrl().startsWith("https://m.facebook.com/"))
                        return super.onKeyDown(keyCode, event);
                else if(mWebView.getUrl().endsWith("&_rdr") && mWebView.getUrl().startsWith("https://m.facebook.com/"))
                    return super.onKeyDown(keyCode, event);
                else {
                    mWebView.goBack(); //goBack()表示返回WebView的上一页面
                    // Returning true consumes the key, so the activity does not also handle it.
                    return true;
                }
            }
        }
        // Reached when no page was loaded, the key is not back, or there is no history to go back
        // to.
        return super.onKeyDown(keyCode, event);
    }

}
