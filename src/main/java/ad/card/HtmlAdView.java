/*
 * Shows an HTML ad tag in a WebView and turns link loads into click-throughs. attachToContainer
 * builds the view stack: the WebView with a white placeholder of the same size drawn over it, a
 * hidden progress bar, and a skip button at the top right that calls goBack. A Runnable polls the
 * components every 100 ms. It is started through start or onPageDone, and only once the page is
 * ready, the view is resumed and components exist. stop removes the Runnable and hides the
 * components. handleUrl opens URLs only after the page is ready.
 */
package ad.card;



import display.layout.sdk.manager.AdController;
import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.in2wow.sdk.model.actions.TriggerResponse;
import com.in2wow.sdk.triggerresponse.handlers.RedirectHandler;

import ad.queue.AdData;
import ad.queue.Layout2;
import ads.format.MediaType;
import ads.player.view.WebViewConfigurator;
import analytics.events.EventType;
import app.advertising.PressStateListener;
import app.asset.AdField;
import app.asset.TextAsset;
import display.layout.LayoutConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class HtmlAdView extends WebViewAd {
  public LayoutConfig layoutSizes = null;
  public Runnable progressPoller;

  public HtmlAdView(Context context, Layout2 layout, AdData data, AdCallbacks.AdListener2 adListener) {
    super(context, layout, data, adListener);
    // Ticks every component and re-posts itself every 100 ms while a handler exists.
    this.progressPoller = new Runnable() {
      @Override
      public void run() {
        Iterator it = HtmlAdView.this.components.iterator();
        while (it.hasNext()) {
          ((PlayerComponent) it.next()).onResize(0);
        }
        if (null != mainHandler) {
          mainHandler.postDelayed(progressPoller, 100L);
        }
      }
    };
    this.layoutSizes = LayoutConfig.getInstance(this.context);
    // components starts empty here, so the poller does not start until something adds a component.
    this.components = new ArrayList();
  }

  private void updateProgressPoller() {
    // start and onPageDone both call this, so polling begins on whichever call finds the page
    // ready and the view resumed.
    if (this.pageReady && this.resumed && this.mainHandler != null) {
      if (this.components.size() > 0) {
        // Removing any pending post first keeps a single 100 ms chain running even when this is
        // called again.
        this.mainHandler.removeCallbacks(this.progressPoller);
        this.mainHandler.post(this.progressPoller);
      }
    }
  }

  @Override
  public boolean start() {
    if (!super.start()) {
      return false;
    }
    updateProgressPoller();
    return true;
  }

  @Override
  public boolean stop() {
    if (!super.stop()) {
      return false;
    }
    if (this.mainHandler != null) {
      this.mainHandler.removeCallbacks(this.progressPoller);
      Iterator it = this.components.iterator();
      while (it.hasNext()) {
        ((PlayerComponent) it.next()).onHide();
      }
    }
    return true;
  }

  @Override
  public void onPageDone() {
    updateProgressPoller();
  }

  @Override
  public boolean handleUrl(WebView view, String url) {
    // The pending readyTask is cancelled on any URL load, before the ready check.
    this.mainHandler.removeCallbacks(this.readyTask);
    // Before the page is ready, the URL is neither opened nor reported as a click.
    if (!this.pageReady) {
      return false;
    }

    TriggerResponse cta = adData.getResponse("*", EventType.CLICK);
    AdController mgr = AdController.getInstance(context);

    // A RedirectHandler click response supplies the redirect flag passed to openUrl. With any
    // other response, or none, the flag is false.
    if (cta != null && cta instanceof RedirectHandler) {
      TriggerResponse.openUrl(
          cta.redirect, context, mgr.adConfig.servingGuardTime, url, null);
    } else {
      TriggerResponse.openUrl(false, context, mgr.adConfig.servingGuardTime, url, null);
    }

    // clickListener is told after the URL is opened, and returning true marks the URL as handled
    // here.
    this.clickListener.onClick(view);
    return true;
  }

  @Override
  public void attachToContainer(RelativeLayout root) {
    loaded = true;
    container = root;
    this.addTapAnchor(root);
    bridge = new WebViewConfigurator();
    // This black background is replaced by white further down, so the root ends up white.
    root.setBackgroundColor(Color.BLACK);

    int cw = getContentWidth();
    int ch = getContentHeight();
    // One centered params object, sized from the content width and height, is shared by the
    // WebView and the placeholder, so the two overlap exactly.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cw, ch);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);

    // Expects a TAG text asset; its text is the HTML that is loaded into the WebView.
    TextAsset tag = (TextAsset) adData.getAsset(AdField.TAG);
    String htmlTag = tag.text;

    webView = new WebView(context);
    WebSettings settings = webView.getSettings();

    bridge.configureSettings(settings);

    WebPageClient webViewClient = new WebPageClient();
    webView.setWebViewClient(webViewClient);

    webView.setLayoutParams(lp);
    webView.getSettings().setJavaScriptEnabled(true);
    int sdkInt = Build.VERSION.SDK_INT;
    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

    // The tag is loaded as UTF-8 HTML with no base URL.
    webView.loadDataWithBaseURL(null, htmlTag, "text/html", "utf-8", null);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    root.addView(webView);

    placeholderView = new View(context);
    placeholderView.setBackgroundColor(Color.WHITE);
    placeholderView.setLayoutParams(lp);
    // The placeholder is added after the WebView, so it is drawn above it.
    root.addView(placeholderView);

    lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);

    progressBar = new ProgressBar(context);
    progressBar.setId(10001);
    progressBar.setLayoutParams(lp);
    progressBar.setVisibility(View.GONE);
    root.addView(progressBar);

    root.setBackgroundColor(Color.WHITE);

    // adRuleValue is read for the WEBVIEW media type only when a placement rule exists;
    // applyDismissRule runs either way.
    if (this.placementRule != null) {
      this.adRuleValue = this.placementRule.rules.get(MediaType.WEBVIEW);
    }

    applyDismissRule(MediaType.WEBVIEW);

    lp = new RelativeLayout.LayoutParams(
        layoutSizes.getDimension(LayoutConfig.Dimension.G_SKIP_WIDTH),
        layoutSizes.getDimension(LayoutConfig.Dimension.G_SKIP_HEIGHT));
    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    ImageButton imageButton = new ImageButton(context);
    imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
    imageButton.setLayoutParams(lp);
    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goBack();
      }
    });
    // btn_skip_nm.png is the resting background, and the touch listener is given both it and
    // btn_skip_at.png.
    imageButton.setBackgroundDrawable(drawableLoader.load("btn_skip_nm.png"));

    Drawable pushed = drawableLoader.load("btn_skip_at.png");
    Drawable normal = drawableLoader.load("btn_skip_nm.png");
    imageButton.setOnTouchListener(new PressStateListener(pushed, normal));
    root.addView(imageButton);
  }

  public static class Factory implements AdCallbacks {
    @Override
    public AdBannerView createPlayer(Context context, Layout2 iiwPanel, AdData data, AdListener2 adListener) {
      return new HtmlAdView(context, iiwPanel, data, adListener);
    }
  }
}
