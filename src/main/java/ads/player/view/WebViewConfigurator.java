package ads.player.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Helper to configure the webview settings and allow lifecycle events
 */
public class WebViewConfigurator {

	// ===========================================================
	// Interfaces
	// ===========================================================

	public interface DestroyCallback {
		public void onDestroyed();
	}

	// ===========================================================
	// Fields
	// ===========================================================

	public boolean lifecycleEnabled;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Basic constructor
	 */
	public WebViewConfigurator() {

		// Lifecycle methods are called directly from Gingerbread on
		this.lifecycleEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Sets up the basic WebView settings for javascript enabled advertising
	 * @param settings the WebSettings for the WebView in question
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void configureSettings(WebSettings settings) {

		// Enable scripts and storage
		settings.setJavaScriptEnabled(true);
		// DOM storage and the database are needed by scripted ad content.
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");

		// Deal with tablets
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// Enable mixed mode
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Available from API 21. It lets HTTPS pages load passive HTTP subresources but not scripts.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	/**
	 * Ensures that access settings are correct for resource and file access from within the WebView
	 * @param settings the WebSettings for the WebView in question
	 */
	@SuppressWarnings("deprecation")
	public void configureAccess(WebSettings settings) {

		// Enable access
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);

		// Keep scripts in pages loaded from files confined to their own origin
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// These setters exist from API 16, hence the guard against 15.
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}

		// Remove any playback requirements
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			// Available from API 17, which lets ads autoplay media without a tap.
			settings.setMediaPlaybackRequiresUserGesture(false);
		}
	}

	/**
	 * Destroys the view
	 * @param handler not used
	 * @param view the WebView to destroy
	 * @param callback the DestroyCallback to pass after the view is destroyed
	 */
	public void destroyView(Handler handler, WebView view, DestroyCallback callback) {

		// Not okay
		if (view == null || view.getSettings() == null) {
			// When this returns early, the callback is never called.
			return;
		}

		// Disable zoom
		if (lifecycleEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			view.getSettings().setDisplayZoomControls(false);
		}

		// Shut off the view
		view.setVisibility(View.GONE);

		// Destroy the actual view
		dispatchLifecycle(view, "onDestroy");

		// Callback now
		if (callback != null) {
			// The callback runs synchronously, after the view has been destroyed. The handler
			// argument is not used.
			callback.onDestroyed();
		}
	}

	/**
	 * Calls a lifecycle method of the web view, directly or using reflection
	 * @param web the WebView to call
	 * @param method the method to call by its exact name without parentheses
	 */
	public void dispatchLifecycle(WebView web, String method) {

		// No view
		if (web == null) {
			return;
		}

		// Call directly
		if (lifecycleEnabled) {
			// Names must match exactly. On this path, any other name does nothing.
			if (method.equals("onResume")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					web.onResume();
				}
			} else if (method.equals("onPause")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					web.onPause();
				}
			} else if (method.equals("onDestroy")) {
				// The WebView is detached from its parent before destroy(), and destroy() must
				// come last because the view is unusable afterwards.
				web.clearCache(true);
				// Assumes the parent, if any, is a ViewGroup.
				ViewGroup container = (ViewGroup) web.getParent();
				if (container != null) {
					container.removeView(web);
				}
				web.clearHistory();
				web.destroy();
			}
		} else {

			// Call the method by name via reflection
			try {
				// Only public no-arg methods are found. Every failure, including a missing method,
				// is silently ignored.
				Class.forName("android.webkit.WebView").getMethod(method).invoke(web);
			} catch (Error ex) {
				// ignore
			} catch (Exception ex) {
				// ignore
			}
		}
	}
}
