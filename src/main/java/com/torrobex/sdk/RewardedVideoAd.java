package com.torrobex.sdk;

import app.advertising.DebugLog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import display.layout.InterstitialAdImpl;

import org.json.JSONObject;

/**
 * Rewarded video ad for a placement.
 */
public class RewardedVideoAd extends Ad {
    
  public Handler mainHandler = null;
  public InterstitialAdImpl adController = null;
  public Context context = null;
  public RequestInfo requestInfo = null;

 /**
  * Interface for receiving callbacks related to an {@link RewardedVideoAd}.
  * Note: callbacks are posted to the main thread unless the request timeout
  * is 0 and the caller is already on the mediation thread.
  */
  public interface RewardedVideoAdListener {
    /**
     * Called when an {@link RewardedVideoAd} has been successfully loaded.
     *
     * @param ad Ad that has been loaded successfully.
     */
    void onAdLoaded(final Ad ad);

    /**
     * Called when an {@link RewardedVideoAd} reports an error.
     *
     * @param ad    The {@link RewardedVideoAd} that reported the error.
     * @param error {@link AdError} object representing the error.
     */
    void onError(final Ad ad, final AdError error);

    /**
     * Called when an ad is clicked.
     *
     * @param ad Ad that was clicked.
     */
    void onAdClicked(final Ad ad);

    /**
     * Called when an impression is recorded for an {@link RewardedVideoAd}.
     *
     * @param ad    The {@link RewardedVideoAd} which
     *              is being viewed by the user.
     */
    void onAdImpression(final Ad ad);
    
    /**
     * Called when ad start video playing.
     * 
     * @param ad The {@link RewardedVideoAd} which
     * is being playing video.
     */
    void onVideoStart(Ad ad);
    
    /**
     * Called when ad video progress report.
     * 
     * @param progress The reported video progress.
     * @param duration The total duration of the current playing video.
     */
    void onVideoProgress(Ad ad, int progress, int duration);
    
    /**
     * Called when ad video play to end.
     * 
     * @param ad The RewardedVideoAd which is being playing video.
     */
    void onVideoEnd(Ad ad);
    
    /**
     * Called when ad sound has been muted.
     * 
     * @param ad The {@link RewardedVideoAd} which is being playing video.
     */
    void onAdMute(Ad ad);
    
    /**
     * Called when ad sound unmuted.
     * 
     * @param ad The {@link RewardedVideoAd} which is being playing video.
     */
    void onAdUnmute(Ad ad);
    
    /**
     * Called when the {@link RewardedVideoAd} has been displayed on the
     * screen.
     * 
     * @param ad The {@link RewardedVideoAd} that has become visible.
     */
    void onRewardedVideoDisplayed(final Ad ad);
    
    /**
     * Called when the {@link RewardedVideoAd} has been dismissed.
     * 
     * @param ad The {@link RewardedVideoAd} that has been dismissed from the view.
     */
    void onRewardedVideoDismissed(final Ad ad);
    
    /**
     * Called when a reward is granted to the user.
     * 
     * @param ad The {@link RewardedVideoAd} that the reward was granted.
     */
    void onRewarded(final Ad ad);
  }

  /**
   * The placement is written into requestInfo before the controller is built, and the controller
   * gets that same RequestInfo object.
   */
  public RewardedVideoAd(Context context, String placement) {
    this.context = context;
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.requestInfo = new RequestInfo();
    this.requestInfo.setPlacement(placement);
    this.adController = new InterstitialAdImpl(this.context, null, requestInfo);
  }
  
  /**
   * To create an instance of {@link RewardedVideoAd}
   *
   * @param context Instance of the Android context that can be used from this
   *                SDK.
   */
  public RewardedVideoAd(Context context) {
    // No placement is set here, so loads rely on a placement supplied later through a RequestInfo.
    this.context = context;
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.requestInfo = new RequestInfo();
    this.adController = new InterstitialAdImpl(this.context, null, requestInfo);
  }
  
  /**
   * Start to load an RewardedVideoAd with the current request info.
   * The current RewardedVideoAdListener is notified
   * of load success or failure.
   */
  public void loadAd() {
    // A timeout of 0 means that, when the controller reports from the mediation thread, listener
    // callbacks run directly on it instead of being posted to the main thread.
    loadAd(0L, requestInfo);
  }
  
  /**
   * Start to load an RewardedVideoAd with the current request info.
   * The current RewardedVideoAdListener is notified
   * of load success or failure.
   * 
   * @param timeout The timeout set on the request info.
   */
  public void loadAd(long timeout) {
    loadAd(timeout, requestInfo);
  }
  
  /**
   * Start to load an RewardedVideoAd.
   * The current RewardedVideoAdListener is notified
   * of load success or failure.
   * 
   * @param timeout The timeout set on the request info.
   * 
   * @param newRequestInfo {@link RequestInfo} to make a new ad request with attribute setting 
   * supported.
   */
  public void loadAd(long timeout, RequestInfo newRequestInfo) {  
    // A null argument keeps the current request info. A non-null one replaces it for later
    // loadAd() and loadAd(long) calls.
    if (newRequestInfo != null) {
      this.requestInfo = newRequestInfo;
    }
    // This overwrites any timeout already held by the caller's RequestInfo, because the object is
    // stored, not copied.
    this.requestInfo.setTimeout(timeout);
    
    // The -1 goes to the controller as its timeout argument. Callback delivery is decided by the
    // request info's timeout, not by this value.
    loadRequest(true, -1, this.requestInfo);
  }
  
  /**
   * Start to load an RewardedVideoAd.
   * The current RewardedVideoAdListener is notified
   * of load success or failure.
   * 
   * @param newRequestInfo {@link RequestInfo} to make a new ad request with attribute setting 
   * supported.
   */
  public void loadAd(RequestInfo newRequestInfo) {  
    // The timeout is left as the caller set it, and this.requestInfo is not replaced. A null
    // argument makes loadRequest build a default request with timeout 0.
    loadRequest(true, -1, newRequestInfo);
  }
  
  /**
   * Release any resources associated with an RewardedVideoAd.
   */
  @Override
  public void destroy() {
    adController.destroy();
  }

  @Override
  public Rect getSize() {
    return adController.bounds;
  }

  @Override
  public void setSize(Rect bounds) {
    adController.bounds = bounds;
  }

  @Override
  public String getToken() {
    return adController.token;
  }
  
  /**
   * Register a listener to handle any actions performed on the RewardedVideoAd.
   * 
   * @param listener An instance of {@link com.torrobex.sdk.RewardedVideoAd.RewardedVideoAdListener}
   */
  public void setAdListener(final RewardedVideoAdListener listener) {
    
    // A null listener detaches the wrapper from the controller, so later events reach no listener.
    if (listener == null) {
      adController.setAdListener(null);
      return ;
    }
    
    // The wrapper adapts controller callbacks to RewardedVideoAdListener and passes this ad as the
    // source. Every listener exception is logged and swallowed, so a failing listener never
    // propagates into the controller.
    InterstitialAd.__InterstitialAdListener l = new InterstitialAd.__InterstitialAdListener() {

      @Override
      public void onAdClicked() {
        // loadTimeout is read when the event fires, not when the listener is set, so the most
        // recent loadRequest decides delivery. A direct call happens only with timeout 0 on the
        // mediation thread. Otherwise the call is posted to the main looper and runs after the
        // current main-thread work.
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onAdClicked(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onAdClicked(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      // RewardedVideoAdListener has no matching method, so this event is dropped.
      @Override
      public void onAdLeftApplication() {
        
      }

      @Override
      public void onAdImpression() {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onAdImpression(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onAdImpression(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });        
      }

      @Override
      public void onAdLoaded() {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onAdLoaded(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onAdLoaded(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      @Override
      public void onAdMute() {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onAdMute(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }

        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onAdMute(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      @Override
      public void onAdUnmute() {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onAdUnmute(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onAdUnmute(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      @Override
      public void onError(final AdError error) {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onError(RewardedVideoAd.this, error);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onError(RewardedVideoAd.this, error);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      // Controller dismiss and display events are renamed to the rewarded-video callbacks.
      @Override
      public void onInterstitialDismissed() {        
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onRewardedVideoDismissed(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onRewardedVideoDismissed(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      @Override
      public void onInterstitialDisplayed() {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onRewardedVideoDisplayed(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onRewardedVideoDisplayed(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      @Override
      public void onRewarded() {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onRewarded(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onRewarded(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      @Override
      public void onVideoEnd() {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onVideoEnd(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onVideoEnd(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      // progress and duration are final so the posted Runnable can capture them.
      @Override
      public void onVideoProgress(final int progress, final int duration) {
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onVideoProgress(RewardedVideoAd.this, progress, duration);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onVideoProgress(RewardedVideoAd.this, progress, duration);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }

      @Override
      public void onVideoStart() {        
        if (loadTimeout == 0L && isMainThread()) {
          try {
            listener.onVideoStart(RewardedVideoAd.this);
          } catch (Exception e) {
            DebugLog.logException(e);
          }
          
          return ;
        }
        
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              listener.onVideoStart(RewardedVideoAd.this);
            } catch (Exception e) {
              DebugLog.logException(e);
            }
          }
        });
      }      
    };
    
    adController.setAdListener(l);
  }

  /**
   * Check if the current video ad ready to display.
   * 
   * @return true: video ad is ready to display 
   *         false: video ad cannot be shown
   */
  @Override
  public boolean isValid() {
    // True only when the controller reports the ad as cached, so it can be false after a
    // successful load.
    return adController.isCached();
  }

  @Override
  public boolean hasVideoContent() {
    return adController.isCacheable();
  }

  @Override
  public long getTotalFileSize() {
    return adController.getTotalFileSize();
  }

  @Override
  public String getEngageUrl() {
    return adController.getClickUrl();
  }
  
  /**
   * Get the ad server id of this ad.
   * 
   * @return The ad server id.
   */
  @Override
  public int getAdId() {
    return adController.getAdId();
  }
  
  /**
   * Get the {@link RequestInfo#getPlacement() placement} of this ad.
   * 
   * @return The ad server placement.
   */
  @Override
  public String getPlacement() {
    return adController.placement;    
  }

  /**
   * Gets the extra of this Ad.
   *
   * @return extra
   */
  @Override
  public JSONObject getExtra() {
    return adController.getExtra();
  }
  
  /**
   * Get the creative id of this ad.
   * 
   * @return The creative id of this ad response.
   */
  @Override
  public String getCampaignId() {
    return adController.getCreativeId();
  }

  /**
   * Closes the ad that is being displayed.
   */
  public void close() {
    // Closing uses the context given to the constructor, not the caller's current one.
    adController.closeAd(context);
  }
  
  /**
   * Sets if close this ad when user engage this ad.
   *
   * @param value <strong>true</strong> to automatically close ad, <strong>false</strong> to turn off.
   */
  public void setAutoCloseWhenEngaged(final boolean value) {
    adController.reportAdBreak(value);
  }
  
  /**
   * Get the ad break value of this ad.
   * 
   * @return The ad break value.
   */
  @Override
  public long getAdBreakValue() {
    return adController.adBreakValue;
  }
  
  /**
   * Get the current cuepoint type of this ad.
   * 
   * @return The cuepoint type
   */
  @Override
  public int getCuePointType() {
    return adController.cuePointType;
  }

  /**
   * Get the cue point value of this ad.
   *
   * @return The cue point value.
   */
  @Override
  public long getCuePointValue() {
    return adController.getPosition();
  }

  /**
   * Set the cue point value on the current ad view and its inner view.
   */
  @Override
  public void setCuePointValue(long cuePointValue) {
    // Either view may still be null, for example before a load. The value is copied to the outer
    // view and, when present, to its inner view.
    if (this.adController.adView != null) {
      this.adController.adView.cuePointValue = cuePointValue;
      if (this.adController.adView.tracker != null) {
        this.adController.adView.tracker.cuePointValue = cuePointValue;
      }
    }
  }

  /**
   * Set the cue point progress time on the current ad view and its inner view.
   */
  @Override
  public void setCuePointProgressTime(long progressTime) {
    // The progress time is copied to both views in the same way, and skipped if a view is missing.
    if (this.adController.adView != null) {
      this.adController.adView.cuePointProgressTime = progressTime;
      if (this.adController.adView.tracker != null) {
        this.adController.adView.tracker.contentPosition = progressTime;
      }
    }
  }

  /**
   * Shows the ad.
   */
  public void show() {
    adController.showAd();
  }

  /**
   * Shows the ad with the given transition animations.
   *
   * @param enterAnim the enter animation resource id
   * @param exitAnim the exit animation resource id
   */
  public void show(int enterAnim, int exitAnim){
    // The ids and flag are set before showAd reads the controller. Nothing in this class clears
    // them, so a later show() without arguments leaves them set.
    adController.enterAnimId = enterAnim;
    adController.exitAnimId = exitAnim;
    adController.hasTransition = true;
    adController.showAd();
  }
  
  @Override
  public int getAdBreakType() {
    return adController.adBreakType;
  }

  /**
   * Builds a default request info when none is given: timeout 0 and the controller's current
   * placement.
   */
  public void loadRequest(boolean isLoadOperation, long timeout, RequestInfo newRequestInfo) {
    //Builds a default request info when none is given.
    if (newRequestInfo == null) {
      newRequestInfo = new RequestInfo();
      newRequestInfo.setTimeout(0L);
      newRequestInfo.setPlacement(adController.placement);
    }
    
    // loadTimeout comes from the request info, not from the timeout parameter. It is set before
    // load so that callbacks fired during the load already see it.
    loadTimeout = newRequestInfo.getTimeout();
    adController.load(isLoadOperation, timeout, newRequestInfo);
  }

  @Override
  public long getCuePointProgressTime() {
    return adController.getCuePointProgressTime();
  }

  @Override
  public String getVideoCoverPath(Context context) {
    // Always returns null for this ad type.
    return null;
  }

  @Override
  public int getPlace() {
    return adController.placeType;
  }

  @Override
  public int getAdSeqNum() {
    return adController.sequenceNo;
  }

}
