/*
 * Plays a VPAID video ad inside a WebView driven by a WebVideoPlayer, within the native video
 * player's layout. The constructor reads the tag URL, video file, duration and ad parameters from
 * the ad's assets. attachToContainer sizes the container and stacks the video, cover, overlays and
 * a touch layer. It then builds the player on the WebView from createVideoView, maps tracker
 * progress to VPAID event names and loads the page. Pause, resume, release and click send event
 * names once the player exists, and destroy releases it.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrobex.sdk.CEAdSize;

import ad.manager.MediaPlayer2;
import ad.manager.VideoPlayer;
import ad.manager.WebVideoPlayer;
import ads.player.view.VideoAdTracker;
import ads.player.view.WebViewConfigurator;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import app.advertising.MainThreads;
import app.asset.AdField;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;
import app.media.VideoProgressReporter;
import app.view.ScalableImageView;
import app.view.ScrollLockWebView;
import display.layout.ScreenConfig;
import display.layout.ServerUrls;
import ad.queue.AdData;
import ad.queue.Layout2;

import java.util.List;

import org.json.JSONObject;

public class VpaidVideoAdView3 extends NativeVideoPlayer {
  /**
   * Created by createVideoView and handed to the player in attachToContainer; it is null until
   * then.
   */
  public WebView webView = null;
  public WebViewConfigurator adSession = null;
  /**
   * This is null until attachToContainer creates it, so destroy and the pause, resume, release and
   * click methods check it before use.
   */
  public WebVideoPlayer videoPlayer = null;
  public String adTagUrl;
  public String adParams;
  public String videoUrl = null;
  /**
   * The value is divided by 1000 before it reaches the player, so 15000 becomes 15.0.
   */
  public int videoDuration = 0;

  public VpaidVideoAdView3(
      final Context context,
      final Layout2 layout,
      final AdData data,
      final AdCallbacks.AdListener2 adListener) {
    super(context, layout, data, adListener);
    // Fields are filled only in a nested chain. Without a VPAID asset nothing is set. Without a
    // VIDEO asset, videoDuration stays 0 and videoUrl and adParams stay null. adTagUrl is the
    // manager's base URL with the tag's file name appended.
    RemoteFileAsset adTag = (RemoteFileAsset) adData.getAsset(AdField.VPAID);
    if (adTag != null) {
      adTagUrl = AdManager.getInstance(this.context).baseUrl + adTag.fileName;
      VideoAsset videoAsset = (VideoAsset) adData.getAsset(AdField.VIDEO);
      if (videoAsset != null) {
        videoDuration = videoAsset.duration;
        videoUrl = videoAsset.fileName;
        TextFileAsset param = (TextFileAsset) adData.getAsset(AdField.AD_PARAM);
        if (param != null) {
          adParams = param.fileName;
        }
      }
    }
  }

  @Override
  public void destroy() {
    try {
      // The player is released before the superclass tears down the view. Any throwable from
      // either step is logged rather than rethrown.
      if (null != videoPlayer) {
        videoPlayer.release();
      }
      super.destroy();
    } catch (Throwable e) {
      DebugLog.logException(e);
    }
  }

  /**
   * The root carries mainViewId, which attachToContainer looks up to place the touch overlay just
   * above it. Each call also makes a new adSession and WebView.
   */
  @Override
  public View createVideoView() {
    RelativeLayout root = new RelativeLayout(context);
    root.setLayoutParams(createLayoutParams());
    root.setId(AdBannerView.mainViewId);

    this.adSession = new WebViewConfigurator();
    this.webView = new ScrollLockWebView(this.context, false, false);
    this.webView.setLayoutParams(createLayoutParams());
    root.addView(this.webView);

    return root;
  }

  @Override
  public RelativeLayout.LayoutParams createLayoutParams() {
    // Sized from contentWidth and contentHeight, unlike the inner views, which fill their parent.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.contentWidth, this.contentHeight);
    return lp;
  }

  @Override
  public void pauseAd() {
    // The superclass pause runs first, and the player event is sent only once attachToContainer
    // has made the player. resumeAd and releaseAd follow the same order.
    super.pauseAd();
    if (videoPlayer != null) {
      videoPlayer.sendVpaidEvent("AdClickThru");
    }
  }

  @Override
  public void resumeAd() {
    super.resumeAd();
    if (videoPlayer != null) {
      videoPlayer.sendVpaidEvent("AdInteraction");
    }
  }

  @Override
  public void releaseAd() {
    super.releaseAd();
    if (videoPlayer != null) {
      videoPlayer.sendVpaidEvent("AdInteraction");
    }
  }

  @Override
  public View getContentView() {
    // This is null until createVideoView has run.
    return this.webView;
  }

  @Override
  public void resizeAd(CEAdSize adSize) {
    super.resizeAd(adSize);
    // webView must already exist here. It is resized from createLayoutParams, so it follows
    // whatever contentWidth and contentHeight hold after super.resizeAd.
    this.webView.setLayoutParams(createLayoutParams());
  }

  @Override
  public void onAdClicked(String url) {
    // The callback gets the URL before the player is sent its event; either step is skipped when
    // its target is null.
    if (callback != null) {
      callback.onPlayUrl(url);
    }
    if (videoPlayer != null) {
      videoPlayer.sendVpaidEvent("AdImpression");
    }
  }

  @Override
  public void bindPreferences(Context context) {
    // Uses the view's own context, not the argument. attachToContainer later assigns the player to
    // this reporter, so this must run first.
    reporter = new MediaPlayer2(this.context);
  }

  @Override
  public String getVideoUrl(VideoAsset videoAsset) {
    // The argument is ignored. The URL is the file name read in the constructor, and it is null
    // when no VPAID or VIDEO asset was found.
    return this.videoUrl;
  }

  @Override
  public boolean onError(final VideoPlayer player, final JSONObject error) {
    // The cover update and error tracking are posted to the main handler. Without a handler only
    // the log line below runs, and error must be non-null for that log.
    if (mainHandler != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          try {
            updateCover();
            if (tracker != null) {
              tracker.onAdError(error.toString());
            }
          } catch (Exception e) {
            DebugLog.logException(e);
          }
        }
      });
    }

    DebugLog.verbose("NATIVE_VIDEO_PLAYER", "onError, %s", new Object[] {error.toString()});
    // With a handler and the end card already shown, a DelayedVideoStartTask is also posted. The
    // error is always reported as handled by returning true.
    if (endCardShown && null != mainHandler) {
      mainHandler.post(new DelayedVideoStartTask(this));
    }
    return true;
  }

  @Override
  public String buildAdKey(Layout2 layout, AdData adData) {
    // A cached adKey wins; otherwise the superclass builds one, and it is not stored here.
    if (adKey == null) {
      return super.buildAdKey(layout, adData);
    } else {
      return adKey;
    }
  }

  @Override
  public void attachToContainer(RelativeLayout root) {
    loaded = true;
    container = root;
    // Tap anchors go on both the root and the content layout.
    this.addTapAnchor(root);

    container = root;
    container.setBackgroundColor(Color.BLACK);

    addTapAnchor(getContentLayout());

    ViewGroup.LayoutParams containerLp = container.getLayoutParams();
    if (containerLp != null) {
      // Sizes from adSize are used only when both sides are fixed; if either is auto, both fall
      // back to contentWidth and contentHeight.
      if (!adSize.isAutoWidth() && !adSize.isAutoHeight()) {
        containerLp.width = adSize.getWidth();
        containerLp.height = adSize.getHeight();
      } else {
        containerLp.width = contentWidth;
        containerLp.height = contentHeight;
      }
      container.setLayoutParams(containerLp);
    }

    // createVideoView runs here, before the player is built below, so webView and adSession exist
    // when init receives them.
    View videoView = createVideoView();
    RelativeLayout.LayoutParams lp = createLayoutParams();

    // The cover uses the same params as the video view. It is added after the video view and the
    // overlays, so it sits above them.
    if (adData.hasAsset(AdField.COVER)) {
      this.coverImage = new ImageView(context);
      this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
      this.coverImage.setLayoutParams(lp);
      this.loadAssetImage(AdField.COVER, coverImage);
    }

    // tracker must be non-null here. Its completion listener is replaced only when listenerEnabled
    // is set.
    VideoAdTracker tracker = this.tracker;
    VideoCompletionListener completionListener = new VideoCompletionListener(this);
    if (tracker.active) {
      tracker.completionListener = completionListener;
    }
    // Progress listeners are registered only when progressTracker exists; the tracker and the end
    // card go into components either way.
    VideoEventForwarder forwarder = new VideoEventForwarder(this);
    if (progressTracker != null) {
      progressTracker.addListener(forwarder);
    }
    endCard = VideoProgressReporter.create(adData, callback);
    components.add(this.tracker);
    components.add(endCard);

    root.addView(videoView);
    addOverlayViews(root, false);

    if (null != coverImage) {
      root.addView(this.coverImage);
    }

    // With surface touch on, test mode puts the listener on surfaceView. Otherwise the reporter
    // must support a texture view, and then both textureView and root get listeners. If neither
    // holds, no listener is set here.
    if (surfaceTouch) {
      if (ServerUrls.testMode) {
        surfaceView.setOnTouchListener(new VideoTouchForwarder(this));
      } else if (reporter.supportsTextureView()) {
        textureView.setOnTouchListener(new VideoTouchForwarderAlt(this));
        root.setOnTouchListener(this.touchListener);
      }
    }

    if (!autoRepeat) {
      watchAgainBackdrop = new ImageView(context);
      watchAgainBackdrop.setBackgroundColor(Color.BLACK);
      watchAgainBackdrop.setLayoutParams(createOverlayParams());
      // Alpha 128 of 255 makes the black backdrop about half transparent; it starts hidden,
      // disabled and not clickable.
      watchAgainBackdrop.getBackground().setAlpha(128);
      watchAgainBackdrop.setVisibility(View.GONE);
      watchAgainBackdrop.setEnabled(false);
      watchAgainBackdrop.setClickable(false);

      watchAgainButton =
          new ScalableImageView(
              context,
              settings.getLayoutValue(ScreenConfig.LayoutKey.WATCH_AGAIN_WIDTH),
              settings.getLayoutValue(ScreenConfig.LayoutKey.WATCH_AGAIN_HEIGHT));
      lp =
          new RelativeLayout.LayoutParams(
              settings.getLayoutValue(ScreenConfig.LayoutKey.WATCH_AGAIN_WIDTH),
              settings.getLayoutValue(ScreenConfig.LayoutKey.WATCH_AGAIN_HEIGHT));
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      // For example, contentHeight 600 and a button height of 100 give a top margin of 250.
      lp.topMargin = (contentHeight - settings.getLayoutValue(ScreenConfig.LayoutKey.WATCH_AGAIN_HEIGHT)) / 2;
      watchAgainButton.setLayoutParams(lp);
      watchAgainButton.setVisibility(View.GONE);
      watchAgainButton.setBackgroundDrawable(drawableLoader.load("btn_watch_again.png"));
      watchAgainButton.setOnClickListener(new AdIconClickListener(this));
    }

    MainThreads.bringToFront(root, new View[] {watchAgainBackdrop, watchAgainButton});
    // Layout is updated for the container's current width before the touch overlay and the player
    // are set up.
    updateLayoutForWidth(container.getWidth());

    // Without surface touch, the listener below always returns true, so the overlay consumes every
    // event; with surface touch, onSurfaceTouch decides.
    final View overlay = new View(context);
    overlay.setLayoutParams(createOverlayParams());
    if (surfaceTouch) {
      overlay.setOnTouchListener(
          new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
              return onSurfaceTouch(v, e);
            }
          });
    } else {
      overlay.setOnTouchListener(
          new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
              int action = e.getAction();
              float curX = e.getX();
              float curY = e.getY();
              // A tap that never moved beyond the touch slop counts as a click on the container.
              switch (action & android.view.MotionEvent.ACTION_MASK) {
                case android.view.MotionEvent.ACTION_DOWN:
                  touchStartX = curX;
                  touchStartY = curY;
                  break;
                case android.view.MotionEvent.ACTION_MOVE:
                  if (!touchMoved) {
                    int deltaY = (int) (touchStartY - curY);
                    int deltaX = (int) (touchStartX - curX);
                    // Movement past touchSlop on either axis marks a scroll. For example, touchStartY
                    // 100 and curY 80 give deltaY 20, which counts if touchSlop is below 20.
                    if (Math.abs(deltaY) > touchSlop || Math.abs(deltaX) > touchSlop) {
                      touchMoved = true;
                    }
                  }
                  break;
                // CANCEL is handled like UP, and touchMoved is reset after either, so each gesture
                // starts unscrolled.
                case android.view.MotionEvent.ACTION_CANCEL:
                case android.view.MotionEvent.ACTION_UP:
                  if (!touchMoved) {
                    container.performClick();
                  }
                  touchMoved = false;
                  break;
              }
              return true;
            }
          });
    }
    // The overlay goes just above the child that holds mainViewId. If no such child is found,
    // indexOfChild gives -1 and the overlay is inserted at index 0, beneath every other child.
    int overlayZIndex = this.container.indexOfChild(this.container.findViewById(mainViewId));
    container.addView(overlay, overlayZIndex + 1);

    // The player shares mainHandler and is bound to the webView and adSession from
    // createVideoView, along with the tag URL, the parameters and the asset map.
    videoPlayer = new WebVideoPlayer(mainHandler);
    videoPlayer.init(context, adTagUrl, adParams, this.webView, this.adSession, adData.getAssetMap());
    videoPlayer.updateDuration(videoDuration / 1000f);
    videoPlayer.applyLayout(context, createLayoutParams());
    // When the player reports ready, the cover is updated.
    videoPlayer.setPendingCallback(new WebVideoPlayer.PlayerReadyCallback() {
      @Override
      public void onReady() {
        updateCover();
      }
    });
    reporter.player = videoPlayer;

    // Only start and the three quartile callbacks send events; URL firing, end, pause, resume and
    // mute changes do nothing here.
    VideoAdTracker.TrackerListener listener = new VideoAdTracker.TrackerListener() {

      @Override
      public void onStart() {
        videoPlayer.sendVpaidEvent("AdVideoStart");
      }

      @Override
      public void onQuartile1() {
        videoPlayer.sendVpaidEvent("AdVideoFirstQuartile");
      }

      @Override
      public void onQuartile2() {
        videoPlayer.sendVpaidEvent("AdVideoMidpoint");
      }

      @Override
      public void onQuartile3() {
        videoPlayer.sendVpaidEvent("AdVideoThirdQuartile");
      }

      @Override
      public void fireUrls(List<String> urls) {
      }

      @Override
      public void onEnded() {
      }

      @Override
      public void onPaused() {
      }

      @Override
      public void onResumed() {
      }

      @Override
      public void onMuted() {
      }

      @Override
      public void onUnmuted() {
      }

    };

    // Like the forwarder above, this listener is added only when progressTracker exists.
    if (progressTracker != null) {
      progressTracker.addListener(listener);
    }

    // The data source is set before the page loads; a failure in either step is logged and leaves
    // the views attached.
    try {
      VideoAsset videoAsset = (VideoAsset) adData.getAsset(AdField.VIDEO);
      this.videoPlayer.setDataSource(videoUrl);
      this.videoPlayer.loadPage();
    } catch (Exception e2) {
      DebugLog.logException(e2);
    }
  }

  public static class Factory implements AdCallbacks {
    @Override
    public AdBannerView createPlayer(
        final Context context,
        final Layout2 layout,
        final AdData data,
        final AdListener2 adListener) {
      return new VpaidVideoAdView3(context, layout, data, adListener);
    }
  }
}
