package display.layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import ads.player.view.WebViewConfigurator;

/**
 * The SDK's in-app browser inside a host activity: a WebView under a bar with close, forward and
 * reload buttons. destroy() hands the WebView to WebViewConfigurator, which clears it here when
 * it is gone.
 */
public class BrowserActivity {
    public final Activity activity;
    public WebView webView;
    /** A callback still waiting on the page (cleared with the WebView). */
    public Object pendingCallback = null;
    public final WebViewConfigurator configurator = new WebViewConfigurator();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BrowserActivity(Activity activity) {
        this.activity = activity;
        this.webView = new WebView(activity);
        this.webView.setWebViewClient(new WebViewClient());
        configurator.configureSettings(webView.getSettings());
        configurator.configureAccess(webView.getSettings());
    }

    /** The bar above the page, the page filling the rest. */
    public View buildLayout() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.END);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.addView(button("\u21BB", new ReloadClickListener(this)));
        bar.addView(button("\u2192", new ForwardClickListener(this)));
        bar.addView(button("\u2715", new CloseClickListener(this)));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private Button button(String label, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    public void load(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void destroy() {
        if (webView != null) {
            configurator.destroyView(handler, webView, new CleanupCallbackAdapter(this));
        }
    }
}
