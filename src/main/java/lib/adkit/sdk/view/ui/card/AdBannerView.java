/*
 * Base class for an Android ad view. It holds one AdData and, in its constructor, builds a
 * placeholder view and a VideoAdTracker, then attaches progress, Moat and IAS trackers to that
 * tracker. It lays the ad content out inside a host RelativeLayout. attachToContainer or
 * onLoadCompleted marks the view loaded, which start and stop require. start/stop and
 * onWindowShown/onWindowHidden then forward state changes to the tracker, its plugins and the
 * AdListener2 callback, and destroy tears down the tracker, the views and the references.
 * computeLayoutSize derives contentWidth and contentHeight, which resizeAd, createCenteredParams
 * and layoutContent consume; subclasses supply getWidth/getHeight and override the empty hooks.
 */
package lib.adkit.sdk.view.ui.card;

import display.layout.sdk.manager.AdController;
import ad.card.PlayerComponent;
import ad.card.AdEventAdapter;
import ad.card.ScreenController;
import ad.card.PlaybackEventForwarder;
import ad.card.PlaybackAdapter;
import ad.card.TouchClickListener;
import ad.card.AttachListener;
import ad.card.AdEventForwarder;
import display.layout.ServerUrls;
import display.layout.ScreenConfig;
import display.layout.RemoteConfig;
import display.layout.ServingConfig;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.in2wow.sdk.model.actions.TriggerResponse;
import com.torrobex.sdk.AdProperty;
import com.torrobex.sdk.CEAdSize;
import com.torrobex.sdk.InternalRequestInfo;

import com.nineoldandroids.view.ViewHelper;
import lib.adkit.sdk.Layouts;
import analytics.events.EventType;
import ad.card.AdCallbacks;
import ad.manager.MediaPlayer2;
import ad.mediation.AdRepository;
import ad.mediation.AdStore;
import ad.mediation.BaseCustomEventAdapter;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.asset.AdField;
import app.asset.Asset;
import app.asset.ImageAsset;
import app.asset.VideoAsset;
import ads.format.AdFormat;
import ads.format.MediaType;
import app.advertising.DebugLog;
import app.advertising.AdManager;
import lib.adkit.sdk.util.ViewUtils;
import app.media.VastProgressTracker;
import ads.player.view.IasAdapter;
import ads.player.view.PlayerControls;
import ads.player.view.MoatListener;
import ads.player.view.VideoAdTracker;
import app.view.AdPlaceholderView;
import app.view.PositionState;
import app.view.ScalableImageView;
import app.ad.overlay.AdCounterView;
import app.ad.overlay.CallbackAdapter;
import app.ad.overlay.FadeTextView;
import app.ad.overlay.SkipButton;
import app.ad.overlay.TimerGate;
import util.text.StringUtil;
import app.ad.sdk.manager.EventJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdBannerView {
   /**
    * Each id comes from ViewUtils.generateViewId once, when the class loads, so every instance
    * shares the same seven values; layoutContent, resizeAd and addTapAnchor look them up in the
    * container to find the views a subclass has added.
    */
   public static final int mainViewId = ViewUtils.generateViewId();
   public static final int bottomAlignId = ViewUtils.generateViewId();
   public static final int topAlignId = ViewUtils.generateViewId();
   public static final int extraId = ViewUtils.generateViewId();
   public static final int leftAlignId = ViewUtils.generateViewId();
   public static final int rightAlignId = ViewUtils.generateViewId();
   public static final int placeholderViewId = ViewUtils.generateViewId();
   public Callback ownerCallback;
   public CEAdSize adSize;
   public int contentWidth;
   public int contentHeight;
   public SkipButton skipButton;
   public AdCounterView adCounterView;
   public Context context;
   public Layout2 adType;
   public AdData adData;
   public AdCallbacks.AdListener2 callback;
   public View.OnClickListener clickListener;
   public ScreenConfig settings;
   public Layouts.ResourceLoader drawableLoader;
   public Handler mainHandler;
   public boolean started;
   public MediaPlayer2 reporter;
   public String adKey;
   public int adState;
   /**
    * Set by onLoadCompleted and attachToContainer; until then start and stop return true without
    * touching the tracker.
    */
   public boolean loaded;
   /**
    * displayed is toggled by onWindowShown and onWindowHidden so each acts only on a change;
    * impressionSent latches after the first recordPlacementUse and nothing here resets it.
    */
   public boolean displayed;
   public boolean impressionSent;
   public String adId;
   public String requestId;
   public String userId;
   public ServingConfig.PlacementAdRule placementRule;
   public FadeTextView fadeTextView;
   public ServingConfig.AdRuleValue adRuleValue;
   /**
    * -1 means no dismiss rule; applyDismissRule stores a rule's value here and adds a TimerGate
    * only when it is not -1.
    */
   public long dismissDelay;
   /**
    * Left null by the constructor; applyDismissRule adds to it, so a list must be assigned before
    * a DISMISS rule applies.
    */
   public List<PlayerComponent> components;
   public List<ScreenController> screenControllers;
   public boolean autoControlVolume;
   public boolean hideCountdown;
   public boolean hideWifiTag;
   public boolean hideSpeaker;
   public boolean hideAdIcon;
   public boolean hideAdSponsorIcon;
   public boolean hideNonSkippableButton;
   public boolean hideAdCountView;
   public String adMarkerUrl;
   public boolean adMarkerInapp;
   public boolean silentStart;
   public RelativeLayout container;
   public RelativeLayout contentRoot;
   /** Window attachments of the view's anchors (AttachListener). */
   public int attachCount;
   public int layoutPass;
   public AdPlaceholderView adContentView;
   public TextView debugText;
   /**
    * A per-instance draw from 0 to 99998; equals, getAdKeyHash and toString all use it, so two
    * views with the same draw compare equal.
    */
   public int randomId;
   public boolean resizing;
   public boolean destroyed;
   public boolean autoPlay;
   public PositionState positionState;
   public ScalableImageView topRightIcon;
   public ScalableImageView bottomLeftIcon;
   public VideoAdTracker tracker;
   /**
    * Set to true by onEnterScreen and back to false by onExitScreen; each checks it first, so the
    * tracker sees one call per transition.
    */
   public boolean paused;
   public boolean windowHidden;
   public boolean moatDisabled;
   public boolean iasDisabled;
   /** Viewability tracking is not started/stopped with the placeholder's window visibility. */
   public boolean trackingDisabled;
   /**
    * Where the current gesture went down; onTouchEvent measures later move positions from here
    * against touchSlop.
    */
   public float touchStartX;
   public float touchStartY;
   public boolean touchMoved;
   public boolean countdownVisible;
   public int seqNumber;
   /**
    * Both stay -1 until their setters run; the setters also push the value into the tracker's
    * threshold and flushInterval.
    */
   public int viewabilityPercent;
   public int viewabilityDuration;
   public long adBreakValue;
   public long startTime;
   public long endTime;
   public long lastCheckTime;
   /**
    * Values must be LinkedList instances, because pollCachedResponse casts them to LinkedList to
    * take from the head.
    */
   public Map<String, List<JSONObject>> pendingEvents;
   public View.OnTouchListener touchListener;
   public VastProgressTracker progressTracker;
   /**
    * Read once from the TOUCH_MOVING_DISTANCE layout value; a move larger than this on either axis
    * means the gesture is no longer a tap.
    */
   public final int touchSlop;
   public RemoteConfig remoteConfig;
   public VideoAdTracker.AdType mediaType;
   /** The ad's place type (1 = stream); handed on to the tracker as its placeId. */
   public int placeType = 1;
   public boolean interactive = true;
   public long cuePointValue = -1L;
   public long cuePointProgressTime = -1L;
   /** Where playback of the ad break stands when this ad ends (ms); 0 when unknown. */
   public long seekOffset = 0L;

   /**
    * Every field is first reset to its default and then filled from the arguments. After that the
    * order matters: settings must exist before touchSlop is read, and remoteConfig before the Moat
    * and IAS flags and the ad-marker values. adContentView and mediaType must be set before the
    * tracker and initTrackers use them. initTrackers must run before linkAdListener so the
    * progress tracker it creates can receive the playback forwarder.
    */
   public AdBannerView(Context context, Layout2 adType, AdData adData, AdCallbacks.AdListener2 callback) {
      this.context = null;
      this.adType = Layout2.UNKNOWN;
      this.adData = null;
      this.callback = null;
      this.clickListener = null;
      this.settings = null;
      this.drawableLoader = null;
      this.mainHandler = null;
      this.started = false;
      this.reporter = null;
      this.adKey = null;
      this.adState = 1;
      this.loaded = false;
      this.displayed = false;
      this.impressionSent = false;
      this.adId = null;
      this.requestId = null;
      this.userId = null;
      this.placementRule = null;
      this.fadeTextView = null;
      this.adRuleValue = null;
      this.dismissDelay = -1L;
      this.components = null;
      this.screenControllers = null;
      this.autoControlVolume = false;
      this.hideCountdown = false;
      this.hideWifiTag = false;
      this.hideSpeaker = false;
      this.hideAdIcon = false;
      this.hideAdSponsorIcon = false;
      this.hideNonSkippableButton = false;
      this.hideAdCountView = false;
      this.adMarkerUrl = "";
      this.adMarkerInapp = false;
      this.silentStart = true;
      this.container = null;
      this.layoutPass = 0;
      this.adContentView = null;
      this.debugText = null;
      this.resizing = false;
      this.destroyed = false;
      this.autoPlay = true;
      this.positionState = null;
      this.topRightIcon = null;
      this.bottomLeftIcon = null;
      this.tracker = null;
      this.paused = false;
      this.windowHidden = false;
      this.moatDisabled = false;
      this.iasDisabled = false;
      this.touchStartX = 0.0F;
      this.touchStartY = 0.0F;
      this.touchMoved = false;
      this.countdownVisible = true;
      this.seqNumber = 1;
      this.viewabilityPercent = -1;
      this.viewabilityDuration = -1;
      this.adBreakValue = -1L;
      this.startTime = -1L;
      this.endTime = -1L;
      this.lastCheckTime = -1L;
      this.pendingEvents = new HashMap<>();
      this.touchListener = new TouchClickListener(this);
      this.randomId = (new Random()).nextInt(99999);
      this.context = context;
      this.adType = adType;
      this.adData = adData;
      this.callback = callback;
      this.clickListener = new AdClickListener(this);
      this.settings = ScreenConfig.getInstance(this.context);
      this.drawableLoader = Layouts.ResourceLoader.getInstance(this.context);
      // Handler on the context's main looper; initTrackers hands it to the Moat and IAS trackers
      // and loadAssetImage to image loading.
      this.mainHandler = new Handler(this.context.getMainLooper());
      this.adKey = this.buildAdKey(this.adType, this.adData);
      this.progressTracker = null;
      this.touchSlop = this.settings.getLayoutValue(ScreenConfig.LayoutKey.TOUCH_MOVING_DISTANCE);
      this.remoteConfig = AdController.getInstance(this.context).getServingConfig();
      RemoteConfig config = this.remoteConfig;
      // Each flag starts as the inverse of its remote switch; initTrackers skips Moat or IAS
      // entirely while the flag is true.
      this.moatDisabled = !config.moatEnabled;
      this.iasDisabled = !config.iasEnabled;
      this.bindPreferences(this.context);
      this.adMarkerUrl = this.remoteConfig.adMarkerUrl;
      this.adMarkerInapp = this.remoteConfig.adMarkerInapp;
      this.adContentView = new AdPlaceholderView(this.context);
      this.mediaType = VideoAdTracker.AdType.IMAGE;
      // A format name containing VPAID or WEBVIEW is tracked as WEBVIEW even if it is also video;
      // other video formats become VIDEO, and everything else stays IMAGE.
      AdFormat format = this.adData.getFormat();
      if (!format.toString().contains("VPAID") && !format.toString().contains("WEBVIEW")) {
         if (AdFormat.isVideo(format)) {
            this.mediaType = VideoAdTracker.AdType.VIDEO;
         }
      } else {
         this.mediaType = VideoAdTracker.AdType.WEBVIEW;
      }

      this.tracker = new VideoAdTracker(this.context, this.remoteConfig, this.adData, this.callback);
      // The adapter is registered as an observer only when the tracker is active; start later
      // casts every observer to AdEventAdapter to report the impression.
      AdEventAdapter eventAdapter = new AdEventAdapter(this);
      if (this.tracker.active) {
         this.tracker.observers.add(eventAdapter);
      }

      this.tracker.placeholderView = this.adContentView;
      AdPlaceholderView placeholderView = this.tracker.placeholderView;
      if (placeholderView != null) {
         placeholderView.adListener = new MoatListener(this.tracker);
      }

      // The flush interval also serves as the timed-poll delay in schedulePoll. It comes from the
      // remote video or image minimum duration until setViewabilityDuration replaces it.
      this.tracker.flushInterval = this.tracker.isVideo ? this.remoteConfig.videoMinDuration : this.remoteConfig.imageMinDuration;
      // With timed polling, the placeholder's playback adapter drives the tracker; without it,
      // start and stop call onScreenEntered and onOffScreenExited directly.
      if (this.tracker.useTimedPoll) {
         this.adContentView.listener = new PlaybackAdapter(this);
      }

      this.initTrackers(this.context);
      // Debug mode tints the placeholder red at alpha 90 of 255. It also prepares a white,
      // centered (gravity 17) label with a black shadow, which layoutContent places and
      // setProgressState fills.
      if (ServerUrls.verbose) {
         this.adContentView.setBackgroundColor(-65536);
         this.adContentView.getBackground().setAlpha(90);
         this.debugText = new TextView(this.context);
         this.debugText.setTextSize(14.0F);
         this.debugText.setTextColor(-1);
         this.debugText.setGravity(17);
         this.debugText.setShadowLayer(1.5F, -1.0F, 1.0F, -16777216);
      }

      // No session key is passed, so the link depends on the tracker just created, which is never
      // null here.
      linkAdListener(this.adData, this.callback, this.tracker, this.progressTracker, (String)null);
   }

   /**
    * Starts process-wide Moat tracking, independent of any view; initTrackers repeats the call
    * once a view's addTracker has returned true.
    */
   public static void initMoat(Application application) {
      if (PlayerControls.isSupported()) {
         PlayerControls.startTracking(application, AdController.getInstance(application).isNetworkAvailable());
      }
   }

   public boolean isStarted() {
      return this.started;
   }

   /**
    * Both calls check their own state: start returns false when already started and onWindowShown
    * when already displayed, so repeated resumes do nothing further.
    */
   public void onResume() {
      this.start();
      this.onWindowShown();
   }

   /**
    * Posts one pollRunnable after flushInterval ms. That needs the view started and the tracker
    * active, with a handler, using timed polling and with no poll pending. pollScheduled is set
    * before posting so a second call before the runnable runs is ignored, and removeCallbacks
    * drops any stale copy.
    */
   public void schedulePoll() {
      if (this.started) {
         VideoAdTracker tracker = this.tracker;
         if (tracker != null && tracker.active) {
            Handler handler = tracker.handler;
            if (handler != null && tracker.useTimedPoll && !tracker.pollScheduled) {
               tracker.pollScheduled = true;
               handler.removeCallbacks(tracker.pollRunnable);
               tracker.handler.postDelayed(tracker.pollRunnable, tracker.flushInterval);
            }
         }
      }

   }

   /**
    * Delegates to the tracker's cancelPoll; stop does the same for timed-poll trackers.
    */
   public void cancelPolling() {
      if (this.tracker != null) {
         this.tracker.cancelPoll();
      }

   }

   /**
    * Requires the container from attachToContainer. MATCH_PARENT (-1) and WRAP_CONTENT (-2) both
    * become -2, so only explicit pixel sizes pass through unchanged, and a container without
    * layout params yields the smart-auto size.
    */
   public CEAdSize getContainerSize() {
      ViewGroup.LayoutParams params = this.container.getLayoutParams();
      if (params == null) {
         return CEAdSize.getSmartAuto(this.context);
      } else {
         int width = params.width;
         if (width < 0) {
            width = -2;
         }

         int height = params.height;
         if (height < 0) {
            height = -2;
         }

         return new CEAdSize(this.context, width, height);
      }
   }

   /**
    * Returns true when the call was handled, including the not-yet-loaded case where nothing
    * happens, and false only when already started. On the first real start the tracker's mute
    * state follows silentStart, and each plugin not yet prepared receives the content view and
    * that mute state. The impression goes to every observer if the tracker still records it, and
    * the listener's onPrepared fires. Without timed polling, the tracker is also told the ad
    * entered the screen.
    */
   public boolean start() {
      if (!this.loaded) {
         return true;
      } else if (this.started) {
         return false;
      } else {
         // onPrepare runs only for a non-silent start that the subclass permits through
         // canAutoStart.
         if (!this.isSilentStart() && this.canAutoStart()) {
            this.onPrepare();
         }

         this.started = true;
         VideoAdTracker tracker = this.tracker;
         tracker.muted = this.silentStart;
         View contentView = this.getContentView();
         if (tracker.active) {
            for (VideoAdTracker.Tracker plugin : tracker.trackers) {
               if (!plugin.isPrepared()) {
                  plugin.onViewAttached(contentView);
                  plugin.onMuteChanged(tracker.muted);
               }
            }

            if (tracker.shouldRecordEvent(EventType.IMPRESSION)) {
               // Each observer's owner is an AdBannerView; its onAdClicked passes the tracker's
               // token on to the callback's onPlayUrl.
               for (Object listener : tracker.observers) {
                  String sessionKey = tracker.token;
                  ((AdEventAdapter)listener).owner.onAdClicked(sessionKey);
               }
            }

            AdCallbacks.AdListener2 listener = tracker.listener;
            if (listener != null) {
               listener.onPrepared();
            }

            if (!tracker.useTimedPoll) {
               tracker.onScreenEntered();
            }
         }

         return true;
      }
   }

   public boolean isSilentStart() {
      return this.silentStart;
   }

   /**
    * Mirrors start: true when not loaded or after stopping, false when not started. It leaves the
    * screen or cancels the timed poll, depending on the tracker's mode, then cancels a pending
    * flush and invokes the listener's onStart.
    */
   public boolean stop() {
      if (!this.loaded) {
         return true;
      } else if (!this.started) {
         return false;
      } else {
         this.started = false;
         VideoAdTracker tracker = this.tracker;
         if (tracker.active) {
            if (!tracker.useTimedPoll) {
               tracker.onOffScreenExited();
            } else {
               tracker.cancelPoll();
            }

            tracker.cancelFlush();
            AdCallbacks.AdListener2 listener = tracker.listener;
            if (listener != null) {
               listener.onStart();
            }
         }

         return true;
      }
   }

   /**
    * Returns false when already displayed. The placement use is recorded with the current time at
    * most once per view, and only after setAdId has supplied an id; the callback then receives
    * onMidpoint.
    */
   public boolean onWindowShown() {
      if (this.displayed) {
         return false;
      } else {
         this.displayed = true;
         if (!this.impressionSent && this.adId != null) {
            this.impressionSent = true;
            AdController.getInstance(this.context).recordPlacementUse(this.adId, System.currentTimeMillis());
         }

         AdCallbacks.AdListener2 listener = this.callback;
         if (listener != null) {
            listener.onMidpoint();
         }

         return true;
      }
   }

   /**
    * Returns false when not displayed. Otherwise it clears displayed, so a later onWindowShown
    * fires its callback again, and invokes the callback's onStart. impressionSent stays set, so no
    * second placement use is recorded.
    */
   public boolean onWindowHidden() {
      if (!this.displayed) {
         return false;
      } else {
         this.displayed = false;
         AdCallbacks.AdListener2 listener = this.callback;
         if (listener != null) {
            listener.onStart();
         }

         return true;
      }
   }

   public boolean isAutoPlay() {
      return this.autoPlay;
   }

   /**
    * Playable means three things: the placeholder is attached, its window is visible, and more
    * than tracker.threshold of its area is on screen inside any list. isVisibleEnough below
    * skips the area check.
    */
   public boolean isPlayable() {
      AdPlaceholderView placeholder = this.adContentView;
      if (placeholder != null && placeholder.isAttach) {
         AdPlaceholderView visiblePlaceholder = this.adContentView;
         if (visiblePlaceholder != null && visiblePlaceholder.isWindowVisible) {
            View view = this.adContentView;
            int threshold = this.tracker.threshold;
            boolean visibleEnough = false;
            if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
               Rect rect = new Rect();
               if (view.getGlobalVisibleRect(rect)) {
                  // Areas are computed as long so a large view cannot overflow int. Example with
                  // threshold 50: a 400×300 view with a 400×160 visible rect gives 64000 × 100 =
                  // 6,400,000 against 50 × 120000 = 6,000,000, so it counts; a view of zero size
                  // never does.
                  long visibleArea = (long)rect.height() * rect.width();
                  long totalArea = (long)view.getHeight() * view.getWidth();
                  // visible share of the view, in percent, must exceed the threshold
                  visibleEnough = totalArea > 0L && visibleArea * 100L > threshold * totalArea;
               }
            }

            if (visibleEnough && this.adContentView.isVisibleInList()) {
               return true;
            }
         }
      }

      return false;
   }

   public boolean isVisibleEnough() {
      AdPlaceholderView placeholder = this.adContentView;
      if (placeholder != null && placeholder.isAttach) {
         AdPlaceholderView visiblePlaceholder = this.adContentView;
         if (visiblePlaceholder != null && visiblePlaceholder.isWindowVisible && this.adContentView.isVisibleInList()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Callbacks are removed while the tracker's handler is still set, before it is nulled below.
    */
   public void destroy() {
      // The view is removed from the connection monitor only while context is still set, because
      // it is nulled further down.
      Context context = this.context;
      if (context != null && AdController.getInstance(context).connectionMonitor != null) {
         AdController.getInstance(this.context).connectionMonitor.removeAd(this);
      }

      // No null check is needed in practice: the constructor always creates a tracker, and
      // setRequestId swaps in only a non-null cached one.
      VideoAdTracker tracker = this.tracker;
      tracker.destroyed = true;
      Handler handler = tracker.handler;
      if (handler != null) {
         handler.removeCallbacks(tracker.pollRunnable);
         tracker.cancelPoll();
         tracker.cancelFlush();
      }

      tracker.cancelFlush();
      // Plugins are reset before the list is cleared. Afterwards the tracker is inactive, so later
      // start, stop, setAdId and setUserId calls skip their tracker work.
      for (VideoAdTracker.Tracker plugin : tracker.trackers) {
         plugin.onPlayerReset();
      }

      tracker.trackers.clear();
      tracker.placeholderView = null;
      tracker.handler = null;
      tracker.placeholderView = null;
      tracker.active = false;
      // The container's children are removed and the container is detached from its parent before
      // the references below are dropped.
      View adView = this.getAdView();
      if (adView != null) {
         ((ViewGroup)adView).removeAllViews();
         ViewGroup parent = (ViewGroup)adView.getParent();
         if (parent != null) {
            parent.removeView(adView);
         }
      }

      // With context null, getGroupId returns "0", since identityHashCode of null is 0.
      this.context = null;
      this.callback = null;
      this.reporter = null;
      this.mainHandler = null;
      this.clickListener = null;
      this.adContentView = null;
      this.remoteConfig = null;
      this.progressTracker = null;
   }

   /**
    * Can run more than once, since both the constructor and setActivity call it. The progress
    * tracker is guarded by its null check, and the Moat and IAS blocks are skipped once their
    * flags are true. A later call can therefore add a Moat or IAS tracker only if no earlier
    * addTracker returned true.
    */
   public final void initTrackers(Context context) {
      // Only video ads or ads served through a custom event adapter get a progress tracker. Its
      // duration comes from the VIDEO asset (0 when there is none), and its progress points from
      // the wildcard PROGRESS trigger.
      if (this.progressTracker == null && (AdFormat.isVideo(this.adData.getFormat()) || this.adData.customEventAdapter != null)) {
         AdData adData = this.adData;
         TriggerResponse response = adData.getResponse("*", EventType.PROGRESS);
         int duration = adData.hasAsset(AdField.VIDEO) ? ((VideoAsset)adData.getAsset(AdField.VIDEO)).duration : 0;
         this.progressTracker = new VastProgressTracker(duration, response != null ? response.progressTrackers : null);
         this.progressTracker.enabled = this.adData.isTrackingEnabled();
         this.tracker.addTracker(this.progressTracker);
      }

      if (PlayerControls.isSupported() && !this.moatDisabled && context != null) {
         // Moat needs an Application, taken from an Activity or from the context itself when it is
         // one; any other context only logs.
         Application application;
         if (context instanceof Activity) {
            application = ((Activity)context).getApplication();
         } else if (context instanceof Application) {
            application = (Application)context;
         } else {
            application = null;
         }

         if (application != null) {
            AdData adData = this.adData;
            JSONArray moatConfigs;
            if (adData != null && adData.getExtras() != null) {
               moatConfigs = adData.getExtras().optJSONArray("moat2");
            } else {
               moatConfigs = null;
            }

            int count;
            if (moatConfigs != null) {
               count = moatConfigs.length();
            } else {
               count = 0;
            }

            // One candidate tracker per entry of the moat2 array in the ad's extras.
            for (int index = 0; index < count; index++) {
               boolean moatDisabled = this.moatDisabled;
               VideoAdTracker tracker = this.tracker;
               Handler handler = this.mainHandler;
               AdData data = this.adData;
               VideoAdTracker.AdType mediaType = this.mediaType;
               JSONObject moatConfig = moatConfigs.optJSONObject(index);
               // An entry needs a non-empty partnerCode. nextDouble lies in [0, 1), so a ratio of
               // 0.25 admits about a quarter of views, a missing ratio (0.0) admits none, and a
               // ratio of 1 or more admits all.
               String partnerCode;
               PlayerControls moatTracker;
               // VPAID ads are always tracked, others are sampled by the configured ratio
               if (data != null && moatConfig != null && !(partnerCode = moatConfig.optString("partnerCode", "")).isEmpty()
                     && (data.getFormat().toString().contains("VPAID") || new Random().nextDouble() < moatConfig.optDouble("ratio", 0.0D))) {
                  moatTracker = new PlayerControls(context, handler, data, mediaType);
                  moatTracker.videoPluginId = partnerCode;
                  moatTracker.adInfo = moatConfig;
               } else {
                  moatTracker = null;
               }

               // The bitwise | always calls addTracker, even with a null candidate, and keeps the
               // flag true once any call has returned true; process-wide Moat tracking starts
               // below only in that case.
               this.moatDisabled = tracker.addTracker(moatTracker) | moatDisabled;
            }

            if (this.moatDisabled) {
               PlayerControls.startTracking(application, AdController.getInstance(context).isNetworkAvailable());
            }
         } else {
            DebugLog.verbose("ADView", "Please use Activity or Application to init MOAT", new Object[0]);
         }
      }

      // IAS needs an Activity context, so an Application context only logs here; setActivity can
      // run this block later with the Activity.
      if (!this.iasDisabled && IasAdapter.isIasSupported() && context != null) {
         if (context instanceof Activity) {
            boolean iasDisabled = this.iasDisabled;
            VideoAdTracker tracker = this.tracker;
            Handler handler = this.mainHandler;
            AdData adData = this.adData;
            VideoAdTracker.AdType mediaType = this.mediaType;
            IasAdapter iasAdapter;
            if (IasAdapter.isIasSupported() && handler != null && adData != null && mediaType != null) {
               JSONArray iasConfigs;
               if (adData.getExtras() == null) {
                  iasConfigs = null;
               } else {
                  iasConfigs = adData.getExtras().optJSONArray("ias");
               }

               if (iasConfigs != null) {
                  // Each ias entry with a non-empty url is sampled independently by its own ratio.
                  // A single adapter takes all the urls that passed, and no adapter is built when
                  // none passed.
                  ArrayList<String> urls = new ArrayList<>();
                  int count = iasConfigs.length();
                  for (int index = 0; index < count; index++) {
                     JSONObject iasConfig = iasConfigs.optJSONObject(index);
                     if (iasConfig != null) {
                        String url = iasConfig.optString("url", "");
                        if (!url.isEmpty() && new Random().nextDouble() < iasConfig.optDouble("ratio", 0.0D)) {
                           urls.add(url);
                        }
                     }
                  }

                  if (!urls.isEmpty()) {
                     iasAdapter = new IasAdapter(context, handler, adData, mediaType, urls);
                  } else {
                     iasAdapter = null;
                  }
               } else {
                  iasAdapter = null;
               }
            } else {
               iasAdapter = null;
            }

            this.iasDisabled = tracker.addTracker(iasAdapter) | iasDisabled;
         } else {
            DebugLog.verbose("ADView", "Please use Activity to init IAS", new Object[0]);
         }
      }
   }

   /**
    * A SkipButton with the given delay; showProgressView passes 0.
    */
   public final SkipButton createProgressView(long delay) {
      return new SkipButton(this.context, delay, this.settings);
   }

   /**
    * Also replaces the tracker's flushInterval, which schedulePoll uses as the poll delay.
    */
   public void setViewabilityDuration(int duration) {
      this.viewabilityDuration = duration;
      if (this.tracker != null) {
         this.tracker.flushInterval = duration;
      }

   }

   /**
    * Returns true when the AdController is enabled and ready, and the campaign is either already
    * in shownCampaigns or has a READY prefetch row whose targeting matches the audience tags. It
    * returns false when adData is null, the controller is not ready, or the row is missing, not
    * READY or mismatched. Example: an unshown campaign with a READY row but non-matching tags
    * returns false.
    */
   public boolean onStop() {
      AdData adData = this.adData;
      boolean ready = false;
      if (adData != null) {
         AdController manager = AdController.getInstance(this.context);
         AdData data = this.adData;
         if (manager.enabled && manager.ready) {
            if (!manager.shownCampaigns.contains(data.campaignId)) {
               AdRepository repository = manager.adController.dataStore;
               String campaignId = data.campaignId;
               ad.mediation.RepoDbHelper.CampaignRow row = repository.prefetchStates.get(campaignId);
               if (row == null || row.status != AdData.CampaignStatus.READY.ordinal() || !EventJson.matches(manager.adConfig.getAudienceTags(), data.getTargetingRules())) {
                  return ready;
               }
            }

            ready = true;
         }
      }

      return ready;
   }

   @Override
   public boolean equals(Object other) {
      // Equality rests on randomId alone, the same value getAdKeyHash returns.
      return other != null && other instanceof AdBannerView && ((AdBannerView)other).randomId == this.randomId;
   }

   /**
    * Each check lets only the first call per transition reach the tracker; onEnterScreen sets
    * paused and onExitScreen clears it.
    */
   public void onEnterScreen() {
      if (!this.paused) {
         this.paused = true;
         if (this.tracker != null) {
            this.tracker.onScreenEntered();
         }

      }
   }

   public void onExitScreen() {
      if (this.paused) {
         this.paused = false;
         if (this.tracker != null) {
            this.tracker.onOffScreenExited();
         }

      }
   }

   /**
    * Only an Activity context can handle back; with any other context nothing happens.
    */
   public void goBack() {
      if (this.context != null && this.context instanceof Activity) {
         ((Activity)this.context).onBackPressed();
      }

   }

   public PositionState getProgressView() {
      return this.positionState;
   }

   /**
    * Re-adds the placeholder, and in debug mode the debug label, with params copied from the
    * container's width and height. Each view is removed before it is added, so repeated calls from
    * resizeAd do not stack copies. RelativeLayout rules 5 to 8 are ALIGN_LEFT, ALIGN_TOP,
    * ALIGN_RIGHT and ALIGN_BOTTOM. If the main view exists, all four edges align to it, and each
    * edge anchor present then re-aligns its own edge.
    */
   public void layoutContent() {
      if (this.container != null && this.adContentView != null) {
         RelativeLayout.LayoutParams params;
         if (ServerUrls.verbose) {
            this.container.removeView(this.debugText);
            params = this.copyContainerParams();
            // Without container layout params nothing is added, so the debug label stays removed.
            if (params != null) {
               if (this.container.findViewById(mainViewId) != null) {
                  params.addRule(5, mainViewId);
                  params.addRule(7, mainViewId);
                  params.addRule(8, mainViewId);
                  params.addRule(6, mainViewId);
               }

               if (this.container.findViewById(bottomAlignId) != null) {
                  params.addRule(8, bottomAlignId);
               }

               if (this.container.findViewById(topAlignId) != null) {
                  params.addRule(6, topAlignId);
               }

               if (this.container.findViewById(leftAlignId) != null) {
                  params.addRule(5, leftAlignId);
               }

               if (this.container.findViewById(rightAlignId) != null) {
                  params.addRule(7, rightAlignId);
               }

               this.debugText.setLayoutParams(params);
               this.container.addView(this.debugText);
            }
         }

         this.container.removeView(this.adContentView);
         params = this.copyContainerParams();
         if (params != null) {
            if (this.container.findViewById(mainViewId) != null) {
               params.addRule(5, mainViewId);
               params.addRule(7, mainViewId);
               params.addRule(8, mainViewId);
               params.addRule(6, mainViewId);
            }

            if (this.container.findViewById(bottomAlignId) != null) {
               params.addRule(8, bottomAlignId);
            }

            if (this.container.findViewById(topAlignId) != null) {
               params.addRule(6, topAlignId);
            }

            if (this.container.findViewById(leftAlignId) != null) {
               params.addRule(5, leftAlignId);
            }

            if (this.container.findViewById(rightAlignId) != null) {
               params.addRule(7, rightAlignId);
            }

            this.adContentView.setLayoutParams(params);
            // Custom event ads put the placeholder at index 0, drawn beneath the adapter's own
            // views; other ads put it above the existing children.
            if (this.adData.customEventAdapter != null) {
               this.container.addView(this.adContentView, 0);
            } else {
               this.container.addView(this.adContentView);
            }

            // The tracker is notified every time the placeholder is re-added.
            if (this.tracker != null) {
               this.tracker.notifyViewShown(this.adContentView);
            }
         }
      }

   }

   /**
    * Fixed at contentWidth × contentHeight and centered in the parent (rule 13 is
    * CENTER_IN_PARENT); computeLayoutSize must have filled these values first.
    */
   public RelativeLayout.LayoutParams createCenteredParams() {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.contentWidth, this.contentHeight);
      params.addRule(13);
      return params;
   }

   /**
    * Fills the parent when the container has explicit sizes in both dimensions; otherwise it
    * centers the computed content size.
    */
   public RelativeLayout.LayoutParams createLayoutParams() {
      CEAdSize size = this.getContainerSize();
      return size.getHeight() != -2 && size.getWidth() != -2 ? new RelativeLayout.LayoutParams(-1, -1) : this.createCenteredParams();
   }

   /**
    * Null when there is no container or it has no params, in which case layoutContent adds
    * nothing.
    */
   public RelativeLayout.LayoutParams copyContainerParams() {
      return this.container != null && this.container.getLayoutParams() != null ? new RelativeLayout.LayoutParams(this.container.getLayoutParams().width, this.container.getLayoutParams().height) : null;
   }

   public int getAdKeyHash() {
      return this.randomId;
   }

   /** The views shown in one context (screen) form a group, in which one ad plays at a time. */
   public String getGroupId() {
      return String.valueOf(System.identityHashCode(this.context));
   }

   /**
    * UNKNOWN maps to Integer.MAX_VALUE, so it orders after every known type.
    */
   public int getAdTypeOrdinal() {
      return this.adType == Layout2.UNKNOWN ? Integer.MAX_VALUE : this.adType.ordinal();
   }

   /**
    * pauseAd, resumeAd and releaseAd only forward to the tracker. pauseAd calls onAdShown,
    * resumeAd calls the listener's onSkip and cancels a pending flush, and releaseAd calls onClose
    * and schedules a flush.
    */
   public void pauseAd() {
      if (this.tracker != null) {
         this.tracker.onAdShown();
      }

   }

   public void resumeAd() {
      VideoAdTracker tracker = this.tracker;
      if (tracker != null) {
         AdCallbacks.AdListener2 listener = tracker.listener;
         if (listener != null) {
            listener.onSkip();
         }

         tracker.cancelFlush();
      }

   }

   public void releaseAd() {
      VideoAdTracker tracker = this.tracker;
      if (tracker != null) {
         AdCallbacks.AdListener2 listener = tracker.listener;
         if (listener != null) {
            listener.onClose();
         }

         tracker.scheduleFlush();
      }

   }

   @Override
   public String toString() {
      // Yields key[randomId][ad id][format], or an empty string when there is no adData.
      return this.adData != null ? StringUtil.builder("key[").append(this.randomId).append("][").append(this.adData.getId()).append("][").append(this.adData.getFormat().toString()).append("]").toString() : "";
   }

   public View getContentView() {
      return this.adContentView;
   }

   /**
    * Adds a single SkipButton with no delay unless HIDE_NON_SKIPPABLE_BUTTON was set, and later
    * calls do nothing once it exists. It is inserted at the index just below the placeholder's, so
    * children [main, placeholder] become [skip, main, placeholder]. When the placeholder is first
    * or absent, the button is appended on top.
    */
   public void showProgressView() {
      if (!this.hideNonSkippableButton) {
         if (this.skipButton == null) {
            this.skipButton = this.createProgressView(0L);
            int index = this.container.indexOfChild(this.adContentView);
            if (index > 0) {
               this.container.addView(this.skipButton, index - 1);
            } else {
               this.container.addView(this.skipButton);
            }
         }

      }
   }

   /**
    * Both defaults read the SO_BD layout values whatever the ad type.
    */
   public int getDefaultWidth() {
      this.adType.ordinal();
      return this.settings.getLayoutValue(ScreenConfig.LayoutKey.SO_BD_W);
   }

   public int getDefaultHeight() {
      this.adType.ordinal();
      return this.settings.getLayoutValue(ScreenConfig.LayoutKey.SO_BD_H);
   }

   /**
    * The tracker token's base is the first 10 characters of the request id, or the whole id when
    * it is shorter or null; "abcdefghijkl" gives "abcdefghij". If the AdController caches a
    * tracker under this request id, that tracker replaces the one built in the constructor, and
    * the whole cache is cleared, not just this entry.
    */
   public void setRequestId(String requestId) {
      this.requestId = requestId;
      String id = this.requestId;
      if (id != null && id.length() >= 10) {
         VideoAdTracker tracker = this.tracker;
         tracker.baseToken = this.requestId.substring(0, 10);
         tracker.token = tracker.buildToken();
      } else {
         VideoAdTracker tracker = this.tracker;
         tracker.baseToken = this.requestId;
         tracker.token = tracker.buildToken();
      }

      AdController manager = AdController.getInstance(this.context);
      String key = this.requestId;
      VideoAdTracker cachedTracker;
      if (manager.campaignStates.containsKey(key)) {
         cachedTracker = manager.campaignStates.get(key);
         manager.campaignStates.clear();
      } else {
         cachedTracker = null;
      }

      if (cachedTracker != null) {
         this.tracker = cachedTracker;
      }

   }

   /**
    * Format is adType_id_millis, where id is the meta AD_ID when meta exists (falling back to
    * getId) and getId otherwise. The timestamp makes keys built in different milliseconds
    * distinct.
    */
   public String buildAdKey(Layout2 adType, AdData adData) {
      return String.format("%s_%s_%d", adType,
            adData.getMeta() != null ? adData.getMeta().optString("AD_ID", String.valueOf(adData.getId())) : String.valueOf(adData.getId()),
            Long.valueOf(System.currentTimeMillis()));
   }

   /**
    * Rules 9 to 12 are the ALIGN_PARENT edges. When the ad size is fixed in both dimensions, the
    * icons are pinned to the parent's top-right and bottom-left corners. When either dimension is
    * auto, they are pinned to the main view's corners instead. Each icon is handled only if it
    * exists and is not hidden by its property.
    */
   public void updateIconPositions(CEAdSize size) {
      int anchorId;
      if (!this.adSize.isAutoWidth() && !this.adSize.isAutoHeight()) {
         anchorId = 0;
      } else {
         anchorId = mainViewId;
      }

      if (!this.hideAdIcon) {
         ImageView icon = this.topRightIcon;
         if (icon != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)icon.getLayoutParams();
            if (anchorId > 0) {
               params.addRule(7, anchorId);
               params.addRule(6, anchorId);
            } else {
               params.addRule(11);
               params.addRule(10);
            }

            this.topRightIcon.setLayoutParams(params);
         }
      }

      if (!this.hideAdSponsorIcon) {
         ImageView icon = this.bottomLeftIcon;
         if (icon != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)icon.getLayoutParams();
            if (anchorId > 0) {
               params.addRule(5, anchorId);
               params.addRule(8, anchorId);
            } else {
               params.addRule(9);
               params.addRule(12);
            }

            this.bottomLeftIcon.setLayoutParams(params);
         }
      }

   }

   /**
    * Reached from start for the impression: the session key is the tracker's token, passed on to
    * the callback's onPlayUrl.
    */
   public void onAdClicked(String sessionKey) {
      if (this.callback != null) {
         this.callback.onPlayUrl(sessionKey);
      }

   }

   /**
    * Each known key's value is cast to Boolean. A value of another type, or null, throws inside
    * the try; it is logged and the loop goes on with the remaining keys. Unknown keys are ignored.
    * The flags only matter to code that reads them afterwards, such as SILENT_START in start or
    * HIDE_AD_ICON in updateIconPositions.
    */
   public void applyProperties(Map<String, Object> properties) {
      if (properties != null) {
         for (String key : properties.keySet()) {
            try {
               if (key.equals("HIDE_COUNTDOWN")) {
                  this.hideCountdown = (Boolean)properties.get(key);
               } else if (key.equals("HIDE_WIFITAG")) {
                  this.hideWifiTag = (Boolean)properties.get(key);
               } else if (key.equals("HIDE_SPEAKER")) {
                  this.hideSpeaker = (Boolean)properties.get(key);
               } else if (key.equals("AUTO_CONTROL_VOLUME")) {
                  this.autoControlVolume = (Boolean)properties.get(key);
               } else if (key.equals("HIDE_AD_ICON")) {
                  this.hideAdIcon = (Boolean)properties.get(key);
               } else if (key.equals("SILENT_START")) {
                  this.silentStart = (Boolean)properties.get(key);
               } else if (key.equals("AUTO_PLAY")) {
                  this.autoPlay = (Boolean)properties.get(key);
               } else if (key.equals("HIDE_AD_SPONSOR_ICON")) {
                  this.hideAdSponsorIcon = (Boolean)properties.get(key);
               } else if (key.equals(AdProperty.HIDE_NON_SKIPPABLE_BUTTON)) {
                  this.hideNonSkippableButton = (Boolean)properties.get(key);
               } else if (key.equals(AdProperty.HIDE_AD_COUNT_VIEW)) {
                  this.hideAdCountView = (Boolean)properties.get(key);
               }
            } catch (Throwable throwable) {
               DebugLog.logException(throwable);
            }
         }
      }

   }

   /**
    * resizing is true only while this runs. A fixed ad size sets the container to that size; an
    * auto width or height sets it to the computed content size. The main view always gets the
    * content size, and layoutContent then re-attaches the placeholder. Example: a fixed 600×400
    * size over a 1280×720 asset leaves the container 600×400 and the main view 600×337.
    */
   public void resizeAd(CEAdSize size) {
      this.resizing = true;
      this.computeLayoutSize(size);
      ViewGroup.LayoutParams params = this.container.getLayoutParams();
      if (params != null) {
         if (!this.adSize.isAutoWidth() && !this.adSize.isAutoHeight()) {
            params.width = this.adSize.getWidth();
            params.height = this.adSize.getHeight();
         } else {
            params.width = this.contentWidth;
            params.height = this.contentHeight;
         }

         this.container.setLayoutParams(params);
      }

      View mainView = this.container.findViewById(mainViewId);
      if (mainView != null) {
         RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams)mainView.getLayoutParams();
         mainParams.width = this.contentWidth;
         mainParams.height = this.contentHeight;
         mainView.setLayoutParams(mainParams);
      }

      this.layoutContent();
      this.resizing = false;
   }

   /**
    * Synchronized FIFO take from the per-key queue. It returns null when the key is absent or its
    * queue is empty, and drops the key once its queue empties.
    */
   public synchronized JSONObject pollCachedResponse(String key) {
      JSONObject response = null;
      if (this.pendingEvents.containsKey(key)) {
         LinkedList<JSONObject> queue = (LinkedList)this.pendingEvents.get(key);
         if (queue.size() > 0) {
            response = queue.pollFirst();
         }

         if (queue.size() == 0) {
            this.pendingEvents.remove(key);
         }
      }

      return response;
   }

   /**
    * Does nothing without context, adData, mainHandler or an asset for the field, and the asset
    * found must be an ImageAsset. The cache key is campaignKey_fileName, and the file path is the
    * asset directory followed directly by the file name.
    */
   public void loadAssetImage(AdField field, ImageView view) {
      if (this.context != null) {
         AdData adData = this.adData;
         if (adData != null && this.mainHandler != null) {
            String fileName;
            if (adData.getAsset(field) != null) {
               fileName = ((ImageAsset)this.adData.getAsset(field)).fileName;
            } else {
               fileName = null;
            }

            if (fileName != null) {
               String cacheKey = StringUtil.concat(new StringBuilder(), this.adData.campaignKey, "_", fileName);
               String path = StringUtil.concat(new StringBuilder(), AdManager.getInstance(this.context).assetDir, fileName);
               ViewUtils.loadImage(this.context, this.mainHandler, path, view, cacheKey, false);
            }
         }
      }

   }

   /**
    * The value becomes the tracker's threshold, the on-screen percentage isPlayable requires.
    */
   public void setViewabilityPercent(int percent) {
      this.viewabilityPercent = percent;
      if (this.tracker != null) {
         this.tracker.threshold = percent;
      }

   }

   /**
    * Both overloads only mark the view loaded, which start and stop require before they act.
    */
   public void onLoadCompleted(int result) {
      this.loaded = true;
   }

   public void onLoadCompleted(CEAdSize size) {
      this.loaded = true;
   }

   /**
    * Marks the view loaded, keeps the layout as the container the sizing and layout methods use,
    * and adds the 1×1 attach anchor once.
    */
   public void attachToContainer(RelativeLayout layout) {
      this.loaded = true;
      this.container = layout;
      this.addTapAnchor(layout);
   }

   /**
    * Re-runs initTrackers with the Activity so IAS, which needs one, can attach. The context
    * switches to the activity only when a container exists and the current context is not an
    * Activity. The ad is then resized with the stored adSize, so computeLayoutSize must have run
    * before.
    */
   public synchronized void setActivity(Activity activity) {
      this.initTrackers(activity);
      if (this.container != null && activity != null && !(this.context instanceof Activity)) {
         this.context = activity;
         this.resizeAd(this.adSize);
      }

   }

   /**
    * Always stored, but handed to the tracker and each plugin only while the tracker is active;
    * onWindowShown later uses adId to record the placement.
    */
   public void setAdId(String adId) {
      this.adId = adId;
      VideoAdTracker tracker = this.tracker;
      if (tracker != null) {
         String placementId = this.adId;
         if (tracker.active) {
            tracker.placement = placementId;
            for (VideoAdTracker.Tracker plugin : tracker.trackers) {
               String currentId = tracker.placement;
               if (currentId != null) {
                  plugin.onPlacementSet(currentId);
               }
            }
         }
      }

   }

   /**
    * Same pattern as setAdId: the id becomes the tracker's contentId and reaches every plugin only
    * while the tracker is active.
    */
   public void setUserId(String userId) {
      this.userId = userId;
      VideoAdTracker tracker = this.tracker;
      if (tracker != null) {
         String contentId = this.userId;
         if (tracker.active) {
            tracker.contentId = contentId;
            for (VideoAdTracker.Tracker plugin : tracker.trackers) {
               String currentId = tracker.contentId;
               if (currentId != null) {
                  plugin.onContentIdSet(currentId);
               }
            }
         }
      }

   }

   /**
    * FIT_START scales the image to fit while keeping its ratio, aligned to the top-left.
    */
   public ScalableImageView createImageView(int width, int height, RelativeLayout.LayoutParams params, ScreenController.ScreenMode mode) {
      ScalableImageView imageView = new ScalableImageView(this.context, width, height, mode);
      imageView.setScaleType(ImageView.ScaleType.FIT_START);
      imageView.setLayoutParams(params);
      return imageView;
   }

   /**
    * Derives contentWidth and contentHeight from the ad's asset size and the requested size. A
    * scale fitting the asset into the full requested size, or otherwise into the screen for the
    * current orientation, caps the width. The requested width and the auto flags then choose the
    * width, and the height follows the asset's aspect ratio.
    */
   public void computeLayoutSize(CEAdSize size) {
      if (this.context instanceof Activity && size.isFullWidth() && size.isFullHeight()) {
         int sdkInt = Build.VERSION.SDK_INT;
         // The mask requires both bits of a pair: 0x600 needs 0x200 and 0x400 together, and 6
         // needs 2 and 4 together. With only one bit set, the requested size is kept.
         int uiVisibility = ((Activity)this.context).getWindow().getDecorView().getSystemUiVisibility();
         // fullscreen/immersive layouts: use the real display size including system bars
         if ((uiVisibility & 0x600) == 1536 || (uiVisibility & 6) == 6) {
            Point point = new Point();
            ((Activity)this.context).getWindowManager().getDefaultDisplay().getRealSize(point);
            size = new CEAdSize(this.context, point.x, point.y);
         }
      }

      this.adSize = size;
      AdData adData = this.adData;
      // A custom adapter's view supplies the size from its layout params: -2 in each dimension
      // when it has no params, and 0×0 when there is no view.
      BaseCustomEventAdapter customAd = adData.customEventAdapter;
      Rect rect;
      if (customAd != null) {
         View customView = customAd.getAdView();
         int width;
         int height;
         if (customView != null) {
            ViewGroup.LayoutParams params = customView.getLayoutParams();
            if (params != null) {
               width = params.width;
               height = params.height;
            } else {
               height = -2;
               width = -2;
            }
         } else {
            height = 0;
            width = 0;
         }

         rect = new Rect(0, 0, width, height);
      } else {
         // Without a custom adapter, IMAGE1 wins over COVER, and COVER over VIDEO; an asset of
         // another type, or none at all, gives 0×0.
         Asset asset = null;
         if (adData.hasAsset(AdField.IMAGE1)) {
            asset = this.adData.getAsset(AdField.IMAGE1);
         } else if (this.adData.hasAsset(AdField.COVER)) {
            asset = this.adData.getAsset(AdField.COVER);
         } else if (this.adData.hasAsset(AdField.VIDEO)) {
            asset = this.adData.getAsset(AdField.VIDEO);
         }

         int width;
         int height;
         if (asset != null) {
            Asset.AssetType type = asset.type;
            if (type == Asset.AssetType.IMAGE) {
               ImageAsset imageAsset = (ImageAsset)asset;
               width = imageAsset.width;
               height = imageAsset.height;
            } else if (type == Asset.AssetType.VIDEO) {
               VideoAsset videoAsset = (VideoAsset)asset;
               width = videoAsset.width;
               height = videoAsset.height;
            } else {
               width = 0;
               height = 0;
            }
         } else {
            width = 0;
            height = 0;
         }

         rect = new Rect(0, 0, width, height);
      }

      int assetWidth = rect.width();
      int assetHeight = rect.height();
      int sizeWidth = this.adSize.getWidth();
      int sizeHeight = this.adSize.getHeight();
      // Orientation 2 is landscape, where the stored screenHeight serves as the width and
      // screenWidth as the height.
      int orientation = this.context.getResources().getConfiguration().orientation;
      float widthScale;
      float heightScale;
      if (this.adSize.isFullHeight() && this.adSize.isFullWidth()) {
         widthScale = (float)this.adSize.getWidth() / assetWidth;
         heightScale = (float)this.adSize.getHeight() / assetHeight;
      } else {
         int screenHeight;
         if (orientation == 2) {
            ScreenConfig metrics = this.settings;
            widthScale = (float)metrics.screenHeight / assetWidth;
            screenHeight = metrics.screenWidth;
         } else {
            ScreenConfig metrics = this.settings;
            widthScale = (float)metrics.screenWidth / assetWidth;
            screenHeight = metrics.screenHeight;
         }

         heightScale = (float)screenHeight / assetHeight;
      }

      // Example: a portrait 1080×1920 screen, a 1280×720 asset and a fixed 600×400 size give
      // widthScale 0.84375 and heightScale 2.67, so the scale is 0.84375 and maxWidth is 1080.
      float scale = Math.min(widthScale, heightScale);
      float assetWidthF = assetWidth;
      int maxWidth = (int)(assetWidthF * scale);
      // A zero asset width gives an infinite or NaN scale, and a -2 dimension a negative one. All
      // of these fall back to the full screen width for the orientation.
      if (Float.isInfinite(scale) || maxWidth <= 0 || scale < 0.0F) {
         if (orientation == 2) {
            maxWidth = this.settings.screenHeight;
         } else {
            maxWidth = this.settings.screenWidth;
         }
      }

      // maxHeight keeps the asset's ratio at maxWidth, here (int)(1080 / 1280 × 720) = 607;
      // without a valid asset size it is the requested height.
      int maxHeight = assetWidth > 0 && assetHeight > 0 ? (int)(maxWidth / assetWidthF * assetHeight) : sizeHeight;
      // Auto height takes the asset width (when width is auto too) or else the requested width.
      // Auto width alone scales the requested height by the aspect ratio, or becomes WRAP_CONTENT
      // without an asset size. A fixed size keeps the requested width unless the height ratio is
      // tighter.
      if (this.adSize.isAutoHeight()) {
         if (this.adSize.isAutoWidth()) {
            this.contentWidth = assetWidth;
         } else {
            this.contentWidth = sizeWidth;
         }
      } else if (this.adSize.isAutoWidth()) {
         if (assetHeight > 0 && assetWidth > 0) {
            this.contentWidth = (int)((float)sizeHeight / assetHeight * assetWidthF);
         } else {
            this.contentWidth = -2;
         }
      } else {
         float maxWidthF = maxWidth;
         float heightRatio = (float)sizeHeight / maxHeight;
         // Example: 600×400 gives a height ratio of 400/607 ≈ 0.659 against 600/1080 ≈ 0.556, so
         // the width stays 600. A 1080×300 size gives 0.494 against 1.0, so the width shrinks to
         // (int)(1080 × 0.494) = 533.
         this.contentWidth = sizeWidth / maxWidthF > heightRatio && heightRatio > 0.0F ? (int)(maxWidthF * heightRatio) : sizeWidth;
      }

      // No width chosen above may exceed the fitted maxWidth.
      if (this.contentWidth > maxWidth) {
         this.contentWidth = maxWidth;
      }

      int contentWidth = this.contentWidth;
      // Height follows the asset ratio: a width of 600 gives (int)(600 / 1280 × 720) = 337, and
      // 533 gives 299.
      this.contentHeight = (int)(contentWidth / assetWidthF * assetHeight);
      if (contentWidth <= 0) {
         this.contentWidth = -2;
      }

      // && binds before ||, so a non-positive asset height alone already forces a WRAP_CONTENT
      // height.
      if (this.contentHeight <= 0 && assetWidth <= 0 || assetHeight <= 0) {
         this.contentHeight = -2;
      }
   }

   public ScalableImageView createImageView(int width, int height, RelativeLayout.LayoutParams params) {
      ScalableImageView imageView = new ScalableImageView(this.context, width, height);
      imageView.setScaleType(ImageView.ScaleType.FIT_START);
      imageView.setLayoutParams(params);
      return imageView;
   }

   /**
    * Looks up the placement's rule for the media type. Only a DISMISS rule whose value is not -1
    * adds a TimerGate with that delay, wrapping the callback. components must already hold a list
    * at that point.
    */
   public void applyDismissRule(MediaType mediaType) {
      ServingConfig.PlacementAdRule rule = this.placementRule;
      if (rule != null) {
         this.adRuleValue = rule.rules.get(mediaType);
         ServingConfig.AdRuleValue ruleValue = this.adRuleValue;
         if (ruleValue != null && ruleValue.type == AdData.AdRuleType.DISMISS) {
            this.dismissDelay = ruleValue.value;
            long delay = this.dismissDelay;
            if (delay != -1L) {
               List<PlayerComponent> components = this.components;
               AdCallbacks.AdListener2 callback = this.callback;
               components.add(new TimerGate(delay, new CallbackAdapter(callback)));
            }
         }
      }

   }

   /**
    * Connects a custom event adapter to the listener: the adapter's events go through an
    * AdEventForwarder with the tracker and session key, and a progress tracker, if given, also
    * forwards playback to the listener. Nothing is linked without an adapter or a listener, or
    * when the tracker and the session key are both null.
    */
   public static void linkAdListener(AdData adData, AdCallbacks.AdListener2 listener, VideoAdTracker tracker, VastProgressTracker progressTracker, String sessionKey) {
      if (adData != null && adData.customEventAdapter != null && listener != null && (tracker != null || sessionKey != null)) {
         adData.customEventAdapter.eventListener = new AdEventForwarder(listener, tracker, sessionKey);
         if (progressTracker != null) {
            PlaybackEventForwarder forwarder = new PlaybackEventForwarder(listener);
            progressTracker.listeners.add(forwarder);
         }

      }
   }

   /**
    * alignRight pins the icon to the bottom-right, and otherwise to the bottom-left, of anchorId
    * when it is positive or of the parent otherwise. The margin applies on that side and on the
    * bottom. small picks the small sponsor image, and the icon is drawn at 80% opacity.
    */
   public ScalableImageView createSponsorIcon(int width, int height, int margin, boolean fullScreen, int anchorId, boolean alignRight, boolean small) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
      if (alignRight) {
         if (anchorId > 0) {
            params.addRule(7, anchorId);
            params.addRule(8, anchorId);
         } else {
            params.addRule(11);
            params.addRule(12);
         }

         params.rightMargin = margin;
      } else {
         if (anchorId > 0) {
            params.addRule(5, anchorId);
            params.addRule(8, anchorId);
         } else {
            params.addRule(9);
            params.addRule(12);
         }

         params.leftMargin = margin;
      }

      params.bottomMargin = margin;
      ScalableImageView icon = this.createImageView(width, height, params, fullScreen ? ScreenController.ScreenMode.FULL_SCREEN : ScreenController.ScreenMode.NORMAL);
      if (small) {
         icon.setBackgroundDrawable(this.drawableLoader.load("ad_sponsor_icon_s.png"));
      } else {
         icon.setBackgroundDrawable(this.drawableLoader.load("ad_sponsor_icon.png"));
      }

      ViewHelper.setAlpha(icon, 0.8F);
      return icon;
   }

   /**
    * In debug mode the label shows the ad id (the parent id when parentId is not -1), the position
    * offset, and the tracker's flushInterval and threshold. debugText exists only in debug mode,
    * which this check matches.
    */
   public void setProgressState(PositionState positionState) {
      this.positionState = positionState;
      if (this.positionState != null && ServerUrls.verbose) {
         int id;
         if (this.adData.getParentId() == -1) {
            id = this.adData.getId();
         } else {
            id = this.adData.getParentId();
         }

         this.debugText.setText(StringUtil.builder("id[", id, "]\r\npercentage=").append(this.positionState.offset).append("\r\nviewable duration=")
               .append(this.tracker.flushInterval).append("\r\nviewable percentage=").append(this.tracker.threshold).toString());
      }

   }

   public void bindPreferences(Context context) {
      this.reporter = AdController.getInstance(context).adRouter;
   }

   /**
    * Delegates to the tracker, the same notification layoutContent sends after re-adding the
    * placeholder.
    */
   public void notifyViewShown(View view) {
      if (this.tracker != null) {
         this.tracker.notifyViewShown(view);
      }

   }

   public void setSkipClickListener(View.OnClickListener listener) {
      View skipButton = this.skipButton;
      if (skipButton != null) {
         skipButton.setOnClickListener(listener);
      }

   }

   /**
    * This and setRequestInfo only store their value on the tracker when one exists.
    */
   public void setAppRequestToken(long token) {
      if (this.tracker != null) {
         this.tracker.appRequestToken = token;
      }

   }

   public void setRequestInfo(InternalRequestInfo requestInfo) {
      if (this.tracker != null) {
         this.tracker.requestInfo = requestInfo;
      }

   }

   // returns true for a tap: a release that was not preceded by a move beyond the touch slop
   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getAction();
      float x = event.getX();
      float y = event.getY();
      boolean tapped = false;
      // action & 255 masks the action code. Down (0) records the start point, clears touchMoved
      // and falls through to return false. Move (2) sets touchMoved once either axis passes
      // touchSlop; a 20 px drag with a slop of 16 qualifies. Move then falls through to cancel
      // (3), which returns false. Up (1) counts as a tap only when no such move came first.
      switch (action & 255) {
         case 0:
            this.touchStartX = x;
            this.touchStartY = y;
            this.touchMoved = false;
         default:
            return false;
         case 1:
            if (!this.touchMoved) {
               tapped = true;
            }

            return tapped;
         case 2:
            if (!this.touchMoved) {
               int deltaX = (int)(this.touchStartX - x);
               int deltaY = Math.abs((int)(this.touchStartY - y));
               if (deltaY > this.touchSlop || Math.abs(deltaX) > this.touchSlop) {
                  this.touchMoved = true;
               }
            }
         case 3:
            return false;
      }
   }

   @SuppressLint("NewApi")
   public void addTapAnchor(RelativeLayout layout) {
      // The fixed placeholderViewId limits each layout to one anchor, and the anchor's
      // attach-state changes go to an AttachListener for this view.
      if (layout.findViewById(placeholderViewId) == null) {
         RelativeLayout anchor = new RelativeLayout(this.context);
         anchor.setId(placeholderViewId);
         anchor.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
         anchor.addOnAttachStateChangeListener(new AttachListener(this));
         layout.addView(anchor);
      }

   }

   /**
    * Stores the value as seqNumber, both here and on the tracker when one exists.
    */
   public void setVolume(int seqNumber) {
      this.seqNumber = seqNumber;
      if (this.tracker != null) {
         this.tracker.seqNumber = seqNumber;
      }

   }

   /**
    * Kept here and copied to the tracker when one exists, like the other setters that mirror
    * tracker fields.
    */
   public void setAdBreakValue(long adBreakValue) {
      this.adBreakValue = adBreakValue;
      if (this.tracker != null) {
         this.tracker.adBreakValue = adBreakValue;
      }

   }

   /**
    * The container from attachToContainer; destroy empties and detaches it.
    */
   public View getAdView() {
      return this.container;
   }

   public void setInteractive(boolean interactive) {
      this.interactive = interactive;
   }

   /** A host view that clicks through like the ad itself. */
   public void addClickView(View view) {
      if (view != null) {
         view.setOnClickListener(this.clickListener);
      }
   }

   /**
    * Lays the ad out at a width (CEAdSize.FULL, CEAdSize.AUTO or pixels) with an automatic
    * height; Integer.MIN_VALUE takes the default width. This is onLoadCompleted(int), which builds
    * the container a card is shown in.
    */
   public void setSizeMode(int mode) {
      onLoadCompleted(mode);
   }

   public String getTemplateName() {
      return "default";
   }

   /**
    * The default permits the onPrepare call in start; a subclass returning false skips it.
    */
   public boolean canAutoStart() {
      return true;
   }

   /** Told of each event the ad tracks (ad unit + event type); nothing to do for a plain view. */
   public void onTrackEvent(String eventKey) {
   }

   public void onSetup() {
   }

   public void onPrepare() {
   }

   public void onConfigurationChanged(Configuration configuration) {
   }

   public void setTouchListener(View.OnTouchListener listener) {
   }

   public void switchFullScreen(boolean fullScreen) {
   }

   public boolean isClickEnabled() {
      return false;
   }

   /** The view's width and height as the host lays it out. */
   public abstract int getWidth();

   public abstract int getHeight();

   public int getContentWidth() {
      return this.contentWidth;
   }

   public int getContentHeight() {
      return this.contentHeight;
   }

   /**
    * The layout the ad's content goes in: a RelativeLayout with createLayoutParams(), added to the
    * container and kept for getContentLayout.
    */
   public RelativeLayout createContentLayout() {
      this.contentRoot = new RelativeLayout(this.context);
      this.contentRoot.setLayoutParams(this.createLayoutParams());
      this.container.addView(this.contentRoot);
      return this.contentRoot;
   }

   /** The content layout once created, else the container. */
   public RelativeLayout getContentLayout() {
      return this.contentRoot != null ? this.contentRoot : this.container;
   }

   /**
    * Default media state for a view without playback: never muted, and position and duration both
    * 0.
    */
   public boolean isMuted() {
      return false;
   }

   public void mute() {
   }

   public void unmute() {
   }

   public int getPosition() {
      return 0;
   }

   public int getDuration() {
      return 0;
   }

   public void setAutoRepeat(boolean autoRepeat) {
   }

   public void setTag(String tag) {
   }

   public int getCustomWidth() {
      return -1;
   }

   public int getCustomHeight() {
      return -1;
   }

   public void buildAdUI() {
   }

   /**
    * Null by default, unlike getContentView, which returns the placeholder built in the
    * constructor.
    */
   public View getPlaceholderView() {
      return null;
   }

   protected enum UpdateMode {
      NONE,
      LATEST;
   }

   public interface Callback {
   }
}
