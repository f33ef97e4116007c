package model.feed;

import android.webkit.WebView;

public class WebViewBinder {
  public String pageUrl;

  /**
   * Does nothing with the given web view.
   *
   * @param webView The web view.
   */
  public void bindWebView(WebView webView) {
  }
}
