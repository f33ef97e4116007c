/*
 * Web view client for WebViewActivityNew. When a page finishes, the web view is shown and the
 * progress bar hidden. Links to the listed sign-in hosts, or starting with the R.string.ourwebsite
 * string, load in the same web view. Any other link is handed to the system as an ACTION_VIEW
 * intent.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import quarador.android.a541.R;

import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class WebViewPageClient extends WebViewClient {
    public final WebViewActivityNew activity;

    public WebViewPageClient(final WebViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView webView, final String s) {
        WebViewActivityNew.getWebView(activity).setVisibility(View.VISIBLE);
        WebViewActivityNew.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        super.onReceivedError(webView, n, s, s2);
    }

    // Sign-in pages and the app's own site stay in the web view; any other link opens outside.
    public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        // Matching is a plain prefix test on the whole URL, so an http link or another subdomain
        // of these hosts opens outside.
        if (s.startsWith("https://accounts.google.com") || s.startsWith("https://plus.google.com") || s.startsWith("https://www.facebook.com") || s.startsWith("https://m.facebook.com") || s.startsWith(SysApplication.instance.getString(R.string.ourwebsite))) {
            Logger.FOREST.debug("shouldOverrideUrlLoading - url don't popup : " + s, new Object[0]);
            WebViewActivityNew.getWebView(activity).loadUrl(s);
        } else {
            Logger.FOREST.debug("shouldOverrideUrlLoading - url popup : " + s, new Object[0]);
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
            // FLAG_ACTIVITY_NO_HISTORY keeps the opened activity out of the back stack once the
            // user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        }
        // Returning true in both branches tells the web view the URL was dealt with here, so it
        // does not load the URL itself.
        return true;
    }
}
