/*
 * Implements VideoPlayer by playing video in a WebView page that exposes an i2wAPI JavaScript
 * object, and registers itself as "cesdk" so the page can call back. Callers set the data source,
 * call init and then loadPage, and afterwards call prepareAsync or start. Commands to the page are
 * posted to the handler as JsEvaluateTask runs. Page callbacks that touch listeners are also
 * reposted to the handler, because JavaScript-interface calls arrive on a WebView thread. The
 * flags track the player's state: started means the page has reported prepared, startRequested
 * means the host wants playback, and playRequested means prepareAsync was called. Once released or
 * errored, isReleased turns most methods into no-ops.
 */
package ad.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ads.player.view.WebViewConfigurator;

import app.advertising.DebugLog;
import app.advertising.DeviceInfo;

import app.asset.AdField;
import app.asset.AssetMap;
import app.asset.RemoteFileAsset;

import util.text.StringUtil;

import display.layout.ServerUrls;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebVideoPlayer implements VideoPlayer {
  public Handler handler = null;
  public WebView webView = null;
  public WebViewConfigurator webSettingsConfigurator = null;
  public int duration = 0;
  public int progress = 0;
  public boolean started = false;
  public boolean playing = false;
  /**
   * Read by the page through isStarted after loading, so a start requested before the page was
   * ready still begins playback.
   */
  public boolean startRequested = false;
  public boolean errored = false;
  public boolean released = false;
  public boolean muted = true;
  public boolean playRequested = false;
  /**
   * Set when the page finishes preparing before prepareAsync is called, so the prepared callback
   * can be delivered later by prepareAsync.
   */
  public boolean pendingPrepared = false;
  public String pageUrl = null;
  public String videoUrl = null;
  public String adVideoPath = null;
  public String adParametersPath = null;
  /**
   * Built in init as a sequence of "&key=fileName" pairs that loadPage appends to the page URL.
   */
  public String extraParams = "";
  public ErrorListener errorListener = null;
  public CompletionListener completionListener = null;
  public PreparedListener preparedListener = null;
  public PlayerReadyCallback pendingCallback = null;
  /**
   * VPAID events that arrived before the page was started, sent once the page reports onPlaying;
   * every access is synchronized on the list.
   */
  public List<String> pendingEvents = null;

  public WebVideoPlayer(Handler handler) {
    this.handler = handler;
    this.pendingEvents = new ArrayList<String>();
  }

  public void setPendingCallback(PlayerReadyCallback callback) {
    this.pendingCallback = callback;
  }

  @Override
  public void pause() {
    pausePlayback();
  }

  @Override
  public void stop() {
    pausePlayback();
  }

  @Override
  public void reset() {
    if (!isReleased()) {
      // Before the page has reported prepared there is nothing to rewind. Otherwise the ready
      // callback runs first, then a seek to 0, which seekTo skips if progress is already 0.
      if (this.started) {
        PlayerReadyCallback callback = this.pendingCallback;
        if (callback != null) {
          callback.onReady();
        }

        seekTo(0);
      }
    }
  }

  @Override
  public void prepareAsync() {
    if (ServerUrls.developMode) {
      DebugLog.warn(StringUtil.builder("prepareAsync ").append(pendingPrepared).toString());
    }
    if (!isReleased()) {
      // Marks that the host is waiting for the prepared callback, and also requests playback
      // through start.
      this.playRequested = true;
      start();
      // If onPrepared already ran and deferred the notification, it is delivered now on the
      // handler. For example, when the page is prepared before prepareAsync is called, the
      // listener fires only here.
      if (this.pendingPrepared) {
        this.pendingPrepared = false;
        this.handler.post(new Runnable() {
          @Override
          public void run() {
            try {
              if (!isReleased()) {
                if (started && null != preparedListener) {
                  preparedListener.onPrepared(WebVideoPlayer.this);
                }
              }
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }
    }
  }

  @Override
  public int getDuration() {
    return this.duration;
  }

  @Override
  public int getCurrentPosition() {
    return this.progress;
  }

  @Override
  public boolean isPlaying() {
    return this.playing;
  }

  @JavascriptInterface
  public boolean isStarted() {
    if (isReleased()) {
      return false;
    } else {
      return this.startRequested;
    }
  }

  public void release() {
    // The teardown itself runs on the handler; released is checked again inside because several
    // release calls may be queued before the first one runs.
    if (!this.released) {
      this.handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            if (released) {
              return;
            }
            released = true;
            started = false;
            playing = false;
            startRequested = false;
            playRequested = false;

            // Any events still waiting for onPlaying are dropped.
            synchronized (pendingEvents) {
              pendingEvents.clear();
            }

            if (webView != null) {
              // Detaches the page-finished handler and loads a blank page before destruction, so
              // the video page can no longer trigger an autoplay.
              webView.setWebViewClient(null);
              webView.loadUrl("about:blank");
              try {
                webSettingsConfigurator.destroyView(handler, webView, new WebViewConfigurator.DestroyCallback() {
                  @Override
                  public void onDestroyed() {
                    // After destruction both references are null, so later page callbacks such as
                    // onComplete see a null handler and return early.
                    webView = null;
                    handler = null;
                  }
                });
              } catch (Exception ignore) {
              }
            }

            errorListener = null;
            completionListener = null;
            preparedListener = null;
            pendingCallback = null;
          } catch (Throwable e) {
            DebugLog.logException(e);
          }
        }

      });
    }
  }

  public void loadPage() {
    if (!isReleased()) {
      // The parameters go in the URL fragment after "#". For example, muted true gives
      // "&silentstart=true". The full string is kept in pageUrl so onPageFinished can recognise
      // this page. init must have run first so that webView is set.
      this.pageUrl =
          "file://" + videoUrl
              + "#video_path=" + adVideoPath
              + "&ad_parameters_path=" + adParametersPath
              + "&silentstart=" + this.muted
              + "&os_type=" + 0
              + "&vpaid_script_version=" + DeviceInfo.getVpaidScriptVersion()
              + "&sdk_version=" + DeviceInfo.getSdkVersion()
              + this.extraParams;
      if (ServerUrls.developMode) {
        DebugLog.warn(this.pageUrl);
      }
      this.webView.loadUrl(this.pageUrl);
    }
  }

  public final void pausePlayback() {
    if (!isReleased()) {
      // Clearing startRequested also makes isStarted return false, so a page that finishes loading
      // later does not autoplay.
      this.startRequested = false;
      this.playing = false;
      if (this.started) {
        this.handler.post(new JsEvaluateTask(this, "if(i2wAPI !== undefined) {i2wAPI.pause();}"));
      }
    }
  }

  @JavascriptInterface
  public void log(String s) {
    if (ServerUrls.developMode) {
      if (s.length() < 2000) {
        DebugLog.warn(s);
      } else {
        // Long messages are printed in chunks of at most 2000 characters, split at newlines.
        int start = 0;
        int end = s.length();
        while (start < end) {
          int next = s.indexOf('\n', start);
          if (next == -1) {
            next = end;
          }
          while (true) {
            int actualEnd = Math.min(next, start + 2000);
            DebugLog.warn(s.substring(start, actualEnd));
            start = actualEnd;
            if (start >= next) {
              break;
            }
          }
          start++;
        }
      }
    }
  }

  public final boolean isReleased() {
    // An error from the page counts the same as release, so after onError the player ignores
    // further commands.
    return this.released || this.errored;
  }

  @JavascriptInterface
  public void onComplete() {
    Handler h = this.handler;
    // The handler is null once release has destroyed the WebView, so late page callbacks are
    // dropped.
    if (h == null) {
      return;
    }
    h.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (isReleased()) {
            return;
          }
          if (null != completionListener) {
            completionListener.onCompletion(WebVideoPlayer.this);
          }
        } catch (Exception e) {
          DebugLog.logException(e);
        }
      }
    });
  }

  @JavascriptInterface
  public void onError(final String error) {
    Handler h = this.handler;
    if (h == null) {
      return;
    }
    h.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (isReleased()) {
            return;
          }
          // Set before the listener runs, so the player is in the released state from this point.
          // If the error string isn't valid JSON, the parse exception is logged, the listener is
          // not called, and errored stays set.
          errored = true;
          if (null != errorListener) {
            errorListener.onError(WebVideoPlayer.this, new JSONObject(error));
          }
        } catch (Exception e) {
          DebugLog.logException(e);
        }
      }
    });
  }

  @JavascriptInterface
  public void onPaused() {
    if (!isReleased()) {
      this.playing = false;
    }
  }

  @JavascriptInterface
  public void onPlaying() {
    if (ServerUrls.developMode) {
      DebugLog.warn("onPlaying");
    }
    if (!isReleased()) {
      this.playing = true;
      synchronized (pendingEvents) {
        if (pendingEvents.size() > 0) {
          // Each queued event goes back through sendVpaidEvent, which posts it again; while
          // started is still false it is queued again.
          for (String event : pendingEvents) {
            sendVpaidEvent(event);
          }
          pendingEvents.clear();
        }
      }
    }
  }

  @JavascriptInterface
  public void onPrepared() {
    if (ServerUrls.developMode) {
      DebugLog.warn(StringUtil.builder("onPrepared ").append(playRequested).toString());
    }
    Handler h = this.handler;
    if (h == null) {
      return;
    }
    h.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (isReleased()) {
            return;
          }

          // From here on, commands such as play, pause and setMute are sent to the page instead of
          // only being recorded.
          started = true;

          // Pushes the current mute state, since setVolume only sends changes after started is
          // true.
          evaluateScriptOn(WebVideoPlayer.this, "if(i2wAPI !== undefined) {i2wAPI.setMute(" + muted + ");}");

          // Without a prior prepareAsync the notification is deferred through pendingPrepared.
          if (!playRequested) {
            pendingPrepared = true;
            return;
          }

          if (null != preparedListener) {
            preparedListener.onPrepared(WebVideoPlayer.this);
          }
        } catch (Exception e) {
          DebugLog.logException(e);
        }
      }
    });
  }

  @JavascriptInterface
  public void onProgressChange(float progress) {
    if (!isReleased()) {
      // The page reports seconds; for example, 2.5 becomes 2500 ms. Fractions below a millisecond
      // are truncated.
      this.progress = (int) (progress * 1000.0F);
    }
  }

  @JavascriptInterface
  public void updateDuration(float duration) {
    if (!isReleased()) {
      this.duration = (int) (duration * 1000.0F);
    }
  }

  public void init(Context context, String videoUrl, String adParametersPath, WebView webView, WebViewConfigurator webSettingsConfigurator, AssetMap assets) {
    this.webView = webView;
    this.webSettingsConfigurator = webSettingsConfigurator;

    this.videoUrl = videoUrl;
    this.adParametersPath = adParametersPath;
    if (null != assets) {
      // Each remote asset except the VPAID one is added as "&key=fileName". For example, key
      // "image" with file "a.png" appends "&image=a.png". Every such asset must be a
      // RemoteFileAsset, or the cast fails.
      for (String key : assets.remoteKeys) {
        if (key.equals(AdField.VPAID.toString())) {
          continue;
        }
        Object asset = assets.get(key);
        StringBuilder builder = new StringBuilder();
        StringUtil.appendAndBuild(builder, this.extraParams, "&", key, "=");
        this.extraParams = builder.append(((RemoteFileAsset) asset).fileName).toString();
      }
    }

    this.webView.setVerticalScrollBarEnabled(false);
    this.webView.setHorizontalScrollBarEnabled(false);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      this.webView.setVisibility(View.VISIBLE);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Remote WebView debugging is turned on only when both developMode and the app's debuggable
      // flag are set.
      if (ServerUrls.developMode && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
        WebView.setWebContentsDebuggingEnabled(true);
      }
      this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }

    // Exposes the @JavascriptInterface methods of this object to page scripts under the name
    // "cesdk".
    this.webView.addJavascriptInterface(this, "cesdk");

    this.webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        if (ServerUrls.developMode) {
          DebugLog.warn(StringUtil.builder("onPageFinished ").append(released).append(" ").append(errored).append(" ").append(handler == null).append(" ").append(startRequested).toString());
        }
        // The prefix check ignores other loads, such as the about:blank page loaded during
        // release. The injected script creates i2wAPI and plays it only if start was requested.
        if (!isReleased() && url.startsWith(pageUrl)) {
          evaluateScriptOn(WebVideoPlayer.this, "var i2wAPI = getI2WAPI();" +
              "if(i2wAPI !== undefined) {" +
              "   if(cesdk.isStarted()) {" +
              "       i2wAPI.play();" +
              "   }" +
              "}");
        }
      }
    });

    if (ServerUrls.developMode) {
      this.webView.setWebChromeClient(new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
          DebugLog.warn(StringUtil.builder("onConsoleMessage: [").append(cm.lineNumber()).append("] [").append(cm.message()).append("]").toString());
          return super.onConsoleMessage(cm);
        }
      });
    }

    // Settings are applied last, after the client and interface are installed.
    this.webSettingsConfigurator.configureSettings(this.webView.getSettings());
    this.webSettingsConfigurator.configureAccess(this.webView.getSettings());
  }

  public void sendVpaidEvent(final String event) {
    if (!isReleased()) {
      this.handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            if (isReleased()) {
              return;
            }
            if (started) {
              // The event name is placed inside single quotes in the script.
              evaluateScriptOn(WebVideoPlayer.this, "if(i2wAPI !== undefined) {i2wAPI.onVPAIDEvent('" + event + "');}");
            } else {
              synchronized (pendingEvents) {
                pendingEvents.add(event);
              }
            }
          } catch (Exception e) {
            DebugLog.logException(e);
          }
        }
      });
    }
  }

  public final void evaluateScript(String script) {
    // Requires a non-null handler, so it must not be called after release has destroyed the
    // WebView.
    this.handler.post(new JsEvaluateTask(this, script));
  }

  public void applyLayout(Context context, RelativeLayout.LayoutParams params) {
    if (!isReleased()) {
      if (this.webView != null) {
        this.webView.setLayoutParams(params);
        this.webView.setPadding(0, 0, 0, 0);
        int bannerWidth = params.width;
        int screenWidth = ((WindowManager) context.getSystemService(
            Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The initial scale is the screen width divided by the banner width, as a percentage. For
        // example, a 1080 px screen and a 360 px banner give 300. params.width is expected to hold
        // a positive pixel width.
        int scaleFactor = Double.valueOf((double) (new Double(
            (double) screenWidth)
            / new Double(
            (double) bannerWidth)) * 100).intValue();
        this.webView.setInitialScale(scaleFactor);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
      }
    }
  }

  @Override
  public void start() {
    if (!isReleased()) {
      if (ServerUrls.developMode) {
        DebugLog.warn("start");
      }
      this.startRequested = true;
      // Before the page is prepared, only the flag is recorded, and the script injected in
      // onPageFinished reads it through isStarted.
      if (this.started) {
        this.handler.post(new JsEvaluateTask(this, "if(i2wAPI !== undefined) {i2wAPI.play();}"));
      }
    }
  }

  @Override
  public void seekTo(int milis) {
    if (!isReleased()) {
      // Skipped when the last reported position already equals the target.
      if (this.progress == milis) {
        return;
      }
      evaluateScript("if(i2wAPI !== undefined) {i2wAPI.seek(" + milis + ");}");
    }
  }

  @Override
  public void setDataSource(String path) {
    this.adVideoPath = path;
  }

  @Override
  public void setVolume(float leftVolume, float rightVolume) {
    if (!isReleased()) {
      boolean mute = false;
      // Only the left volume is checked: exactly 0 means muted, and anything else means unmuted.
      if (leftVolume == 0.0F) {
        mute = true;
      }
      if (mute == this.muted) {
        return;
      }
      this.muted = mute;
      // Before started, the new value reaches the page through silentstart in loadPage or through
      // the setMute sent in onPrepared.
      if (this.started) {
        evaluateScript(StringUtil.builder("if(i2wAPI !== undefined) {i2wAPI.setMute(")
            .append(this.muted).append(");}").toString());
      }
    }
  }

  @Override
  public void setErrorListener(ErrorListener listener) {
    this.errorListener = listener;
  }

  @Override
  public void setCompletionListener(CompletionListener listener) {
    this.completionListener = listener;
  }

  @Override
  public void setPreparedListener(PreparedListener listener) {
    this.preparedListener = listener;
  }

  public static void evaluateScriptOn(WebVideoPlayer player, String script) {
    // Same as evaluateScript, but for a given player; the player's handler must be non-null.
    player.handler.post(new JsEvaluateTask(player, script));
  }

  // No-ops for the web-based player.
  @Override
  public boolean isHardwarePlayer() {
    return false;
  }

  @Override
  public void setSurface(Surface surface) {
  }

  @Override
  public void setDisplay(SurfaceHolder holder) {
  }

  @Override
  public void setDataSourceFd(FileDescriptor fd) {
  }

  @Override
  public void setLooping(boolean looping) {
  }

  @Override
  public void setAudioStreamType(int streamType) {
  }

  public interface PlayerReadyCallback {
    void onReady();
  }
}
