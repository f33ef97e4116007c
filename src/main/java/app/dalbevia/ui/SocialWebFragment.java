/*
 * Hosts one WebView for a social media page inside a fragment. The WebView is built once in
 * onCreate and outlives view recreation: onCreateView moves it into the new container, and
 * onDestroy detaches and destroys it. When the page URL is empty, it is taken from the "url"
 * argument and loaded through reloadPage. reloadPage marks a reload so that SocialWebViewClient
 * clears history once the page finishes. FullscreenChromeClient swaps the page layout for a black
 * fullscreen frame while the page shows a custom view. goBackInWebView steps back through history
 * but never past the start page.
 */
package app.dalbevia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.widget.ScrollableVideoView;

import quarador.android.a541.R;

import model.feed.WebViewBinder;

import app.log.Logger;

/**
 * Social media web view fragment
 */
public class SocialWebFragment extends Fragment {
    // Variables
    public WebViewBinder pageModel;
    public WebView webView;
    public Activity activity;
    /**
     * Set by reloadPage and cleared by SocialWebViewClient.onPageFinished after it clears history.
     */
    public boolean reloadPending;
    // Fullscreen custom view
    public FrameLayout fullscreenContainer;
    /**
     * Saved when a custom view is shown and invoked when it is hidden, so the page is told the
     * view has gone.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.FOREST.debug("onCreate", new Object[0]);

        // Init Variables
        activity = getActivity();
        pageModel = new WebViewBinder();

        // Init WebView + Settings + Chrome
        webView = new ScrollableVideoView(activity);
        final WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setPluginState(WebSettings.PluginState.ON);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setLoadsImagesAutomatically(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setDomStorageEnabled(true);
        // Kept hidden until SocialWebViewClient.onPageFinished shows it.
        webView.setVisibility(View.GONE);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        final WebChromeClient webChromeClient = new FullscreenChromeClient(webView);
        webView.setWebChromeClient(webChromeClient);
        final WebViewClient webViewClient = new SocialWebViewClient(SocialWebFragment.this);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(pageModel.pageUrl);
        pageModel.bindWebView(webView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.FOREST.debug("onCreateView", new Object[0]);
        View rootView = inflater.inflate(R.layout.socialmedia_webview, container, false);
        final ProgressBar pb = rootView.findViewById(R.id.webView_pb);
        ((ScrollableVideoView) webView).setCallbacks(new DalbeViaListenerAdapter(SocialWebFragment.this));

        // The WebView can survive from an earlier view, and a View can have only one parent, so it
        // is removed from the old parent before being added here.
        final ViewGroup wvParent = (ViewGroup) webView.getParent();
        if (wvParent != null) {
            wvParent.removeView(webView);
        }
        ((FrameLayout) rootView.findViewById(R.id.webView_container)).addView(webView);

        // Only a view created while the URL is still empty reads the argument and reloads; later
        // recreations keep the current page.
        if (pageModel != null && TextUtils.isEmpty(pageModel.pageUrl)) {
            pageModel.pageUrl = getArguments().getString("url");
            reloadPage();
        }

        // A page still loading shows the progress bar; SocialWebViewClient hides it when the page
        // finishes.
        if (webView.getProgress() < 100) {
            pb.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment and resumed after it.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            final ViewGroup wvParent = (ViewGroup) webView.getParent();
            if (wvParent != null) {
                wvParent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Loads pageUrl again and drops history. clearHistory here runs while the new load is still in
     * progress, so reloadPending lets onPageFinished clear history again once the page is in.
     */
    public void reloadPage() {
        if (null != pageModel && null != webView) {
            Logger.FOREST.debug("setReload", new Object[0]);
            reloadPending = true;
            webView.loadUrl(pageModel.pageUrl);
            webView.clearHistory();
            webView.onResume();
        }
    }

    /**
     * Returns true only when it moved back a page. It returns false when there is no history or
     * when the current URL already equals pageUrl.
     */
    public boolean goBackInWebView() {
        Logger.FOREST.debug("webViewGoBack - current url: " + webView.getUrl() + ", org url:" + pageModel.pageUrl, new Object[0]);
        if (webView.canGoBack() && !webView.getUrl().equals(pageModel.pageUrl)) {
            webView.goBack();
            return true;
        }
        return false;
    }

    // Shows the page's fullscreen custom views
    private class FullscreenChromeClient extends WebChromeClient {
        /**
         * Non-null while a custom view is shown.
         */
        public View customView;
        public RelativeLayout mainLayout;
        /**
         * The WebView this client serves; it hides the fragment's field of the same name.
         */
        public WebView webView;

        public FullscreenChromeClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view can be shown at a time; a second request is dismissed at once
            // through its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Assumes the WebView's third ancestor is a RelativeLayout that contains both
            // webView_main_layout and webView_frameLayout. A change to that layout nesting breaks
            // this cast and these lookups.
            final RelativeLayout attachView = (RelativeLayout) webView.getParent().getParent().getParent();
            mainLayout = attachView.findViewById(R.id.webView_main_layout);
            mainLayout.setVisibility(View.GONE);
            fullscreenContainer = attachView.findViewById(R.id.webView_frameLayout);
            fullscreenContainer.setBackgroundResource(android.R.color.black);
            fullscreenContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            fullscreenContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView: it removes the view, hides the frame, tells the page
            // through the saved callback and shows the main layout again.
            if (customView != null) {
                customView.setVisibility(View.GONE);
                fullscreenContainer.removeView(customView);
                customView = null;
                fullscreenContainer.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                mainLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
