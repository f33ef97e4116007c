/*
 * Native-ad session built on the request base class. When a context is present, the constructor
 * marks the request as native (placeType 1), draws a random request key and the test flag from the
 * SDK, and primes the loader for prefetch. Hosts wire clickable views through registerViews, which
 * hands them to the mediated native ad of a custom-event adapter when there is one and to this
 * session's TouchForwarder otherwise. reload starts a fresh load, display and onError relay
 * outcomes to the listener, and AdSessionInfo bundles what a host keeps to show and tear down one
 * session.
 */
package display.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrobex.sdk.AdError;
import com.torrobex.sdk.CEAdBreak;
import com.torrobex.sdk.CEAdSize;
import com.torrobex.sdk.CEBaseNativeAd;
import com.torrobex.sdk.NativeAd;
import com.torrobex.sdk.RequestInfo;

import util.text.StringUtil;
import ad.mediation.BaseCustomEventAdapter;
import ad.mediation.CustomEventNativeAdapter;
import lib.adkit.sdk.view.ui.card.AdBannerView;
import app.advertising.AdManager;
import app.advertising.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class AdSession extends AdRequest2
{
    /**
     * Host-side state for one shown session: the session, its banner controller, its container and
     * the flags that toString reports. The handler is bound to the main looper, so posted work
     * runs on the UI thread whichever thread builds the object.
     */
    public static class AdSessionInfo 
    {
        public String tag = "NATIVE_AD";
        public AdSession nativeAd = null;
        public AdBannerView adController = null; 
        public RelativeLayout container = null;
        public View.OnTouchListener touchListener = null;

        public AdSessionListener listener = null;
        
        public Map<String, Object> extras = null;
        public long createdAt = 0L;
        public Activity activity = null;
        public Handler handler = null;
        public boolean destroyed = false;
        public boolean visible = false;
        public int loadCount = 0;
        public int pid = android.os.Process.myPid();
        public AdSessionInfo(Context context, RelativeLayout container, Map<String, Object> localExtras)
        {
            createdAt = SystemClock.elapsedRealtime();
            this.container = container;
            this.extras = localExtras;
            
            this.handler = new Handler(Looper.getMainLooper());
            if (context instanceof Activity)
            {		
                activity = (Activity)context;
            }
            DebugLog.verbose(tag, StringUtil.concat(this, "init"));
        }
        /**
         * Stops and destroys the controller, unlinks the session's adView and empties the
         * container. An exception in any step is swallowed and leaves destroyed false, while the
         * log line still runs.
         */
        public void destroy() 
        {
            try {
                if (adController != null) {
                    adController.stop();
                    adController.destroy();
                    visible = false;
                }
                if (nativeAd != null) {
                    nativeAd.adView = null;
                }

                this.container.removeAllViews();

                destroyed = true;
            } catch (Exception ex)
            {
            }
            
            DebugLog.verbose(tag, StringUtil.concat(this, "destroy"));
        }
        public boolean resizeToWidth(int width) 
        {
            // Builds a size with the given width and WRAP_CONTENT height for the host activity and
            // hands it to resize, so it returns false in the same case.
            return resize(new CEAdSize(activity, width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        public boolean resize(CEAdSize size) 
        {
            DebugLog.verbose(tag, StringUtil.builder(this, "resize width=").append(size.getWidth())
                            .append(" height=").append(size.getHeight()).append(" is null ")
                            .append(adController==null).toString());
            
            if (adController == null) {
                return false;
            }

            adController.resizeAd(size);
            nativeAd.bounds = new Rect(0, 0, adController.getWidth(), adController.getHeight());
            return true;
        }
        
        public void onCode(int code) 
        {
            
        }

        @Override
        public String toString() {

            // Builds one diagnostic line of bracketed fields. Values whose source may be null fall
            // back to 0, false, -1 or null, and C[] is true when the container or its context is
            // missing.
            StringBuilder b = StringUtil.builder("MediaView ", "pid[");
            b.append(pid);
            b.append("]");
            b.append("tid[");
            b.append(Thread.currentThread().getId());
            b.append("]");

            b.append("Key[");
            b.append(createdAt);
            b.append("]");
            b.append("Aid[");
            StringUtil.append(b, nativeAd!=null?nativeAd.getAdId():0, "]", "V[");
            StringUtil.append(b, nativeAd!=null?nativeAd.isCached():false, "]", "T[");
            StringUtil.append(b, adController!=null?adController.callback:"-1", "]", "D[");
            StringUtil.append(b, destroyed, "]", "S[");
            StringUtil.append(b, loadCount, "]", "P[");
            StringUtil.append(b, adController!=null?adController.adId:"null", "]", "C[");
            StringUtil.append(b, container==null||container.getContext()==null, "]", "R[");

            return b.append(visible).append("]").append("=> ").toString();
        }
        
    }

    /**
     * display and onError cast the listener to AdListenerAdapter, so any listener assigned here must
     * be one or a ClassCastException follows.
     */
    public static interface AdSessionListener 
    {
    }

    public TouchForwarder touchForwarder = null;
    public AdSessionListener listener = null;
    /**
     * Held weakly, so the session does not keep the host's handler alive; once that handler is
     * collected, TouchForwarder falls back to the adView.
     */
    public WeakReference<View.OnTouchListener> touchListener = null;
    public boolean clickEnabled = true; 
    public boolean touchEnabled = true;
    public CEAdBreak adBreak = null;
    public long prefetchTime = 0;

    public boolean released = false;
    
    public AdSession(Context context, RequestInfo requestInfo)
    {
        super(context, false, requestInfo);
        this.logTag = "NATIVE_AD";

        handler = new Handler(Looper.getMainLooper());

        // Without a context none of the setup below runs, so touchForwarder stays null and no
        // prefetch is primed.
        if (this.context != null) {
            
            extraKey = AdManager.getInstance(this.context).cacheDir;
            
            touchForwarder = new TouchForwarder();
            placeType = 1;
            
            requestKey = sdk.createRandomId();
            isTest = sdk.isTestMode();

            // adBreak and prefetchTime still hold their initial null and 0 here, since field
            // initializers run right after the super call.
            requestPrefetch(requestInfo, adBreak, prefetchTime);
            DebugLog.verbose(logTag, StringUtil.concat(this, "Native Ad init"));
        } else {
            DebugLog.verbose(logTag, StringUtil.concat(this, "init context is null"));
        }
    }

    
    /**
     * Sends the loader the placement of the given request info (null when that info is null),
     * together with the session's own requestInfo field. A missing or destroyed loader makes this
     * a no-op.
     */
    public final void requestPrefetch(RequestInfo requestInfo, CEAdBreak adBreak, long prefetchTime)
    {
        
        if (loader == null || loader.destroyed) {
            return;
        }
        String placement = (requestInfo != null) ? requestInfo.getPlacement() : null;
        loader.init(placement, adBreak, prefetchTime, this.requestInfo);
    }

    
    
    
    /**
     * Reads a text asset straight from the mediated native ad when the ad data holds a native
     * custom-event adapter. Only call_to_action, title and body are recognised; any other id, or
     * no such adapter, yields null, and a null id throws from the string switch.
     */
    public final String getAdAsset(String assetId) 
    {
        CustomEventNativeAdapter adapter = null;
        BaseCustomEventAdapter eventAdapter = (this.adData == null) ? null : this.adData.customEventAdapter;
        
        if (eventAdapter != null && (eventAdapter instanceof CustomEventNativeAdapter)) {
            adapter = (CustomEventNativeAdapter)eventAdapter;
        }

        CEBaseNativeAd ceNativeAd = (adapter != null) ? adapter.nativeAd : null;
        
        if (ceNativeAd != null) {
            String result = null;
            switch (assetId) {
            case "call_to_action":
                result = ceNativeAd.getAdCallToAction();
                break;
            case "title":
                result = ceNativeAd.getAdTitle();
                break;
            case "body":
                result = ceNativeAd.getAdBody();
                break;
            }
            
            return result;
        }

        return null;
    }

    @Override
    public Object createView() {
        return listener;
    }

    @Override
    public void display() {
        if (listener != null) {
            ((AdListenerAdapter)listener).notifyLoaded();
        }
    }

    @Override
    public void onError(AdError error) {
        if (listener != null) {
            ((AdListenerAdapter)listener).notifyError(error);
        }
    }
    
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Strips click and touch listeners from the last registered container and its subtree, then
     * forgets it. With no reference, or one already collected, nothing is cleared. registerViews
     * calls this before wiring new views, so old ones stop forwarding touches.
     */
    public void doLoad() 
    {
        DebugLog.verbose(logTag, StringUtil.concat(this, "unregisterView"));
                
        if (viewRef != null && viewRef.get() != null) {

            clearListeners(viewRef.get());
            viewRef = null;
        }
    }

    /**
     * Updates the request info, primes the loader again, then loads with the request's timeout.
     * The timeout is 60000 ms when there is no request info or its timeout is negative, and a
     * timeout of 0 passes through. Any throwable is logged and swallowed, so callers see no error.
     */
    public void reload(boolean lowPriority, long delay, RequestInfo requestInfo) {
        try {
            this.setRequestInfo(requestInfo, true);
            requestPrefetch(requestInfo, adBreak, prefetchTime);
            
            long timeout = (requestInfo != null && requestInfo.getTimeout() >= 0) ? requestInfo.getTimeout() : 60 * 1000;
            loadAd2(timeout, lowPriority, delay);
        } catch (Throwable ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * Installed on clickable views by registerViews. The host's listener gets each touch first.
     * Without one, a touch the adView handles pauses the ad, and returning true consumes the
     * touch, so the view's own click handling never runs.
     */
    private class TouchForwarder implements View.OnClickListener, View.OnTouchListener 
    {
        @Override
        public void onClick(View v) 
        {
            
            // Nothing
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) 
        {
            if (touchListener != null && touchListener.get() != null) {
                return touchListener.get().onTouch(view, event);
            }

            if (adView != null && adView.onTouchEvent(event)) {
                adView.pauseAd();
            }

            return true;
        }
    }


    /**
     * Depth-first pre-order walk that adds root and its descendants to views; a MediaView is added
     * but not entered. Example: a layout holding a TextView and a MediaView with two children adds
     * three views.
     */
    public final void collectViews(List<View> views, View root)
    {
        views.add(root);

        if (!(root instanceof ViewGroup && !(root instanceof NativeAd.MediaView))) {
            return;
        }
        
        ViewGroup rootGroup  = (ViewGroup)root;
        for (int i=0; i<rootGroup.getChildCount(); i++) 
        {
            collectViews(views, rootGroup.getChildAt(i));
        }
    }
    
    /**
     * When the ad came through a native custom-event adapter, the mediated ad handles interaction
     * and receives each View in the list after its earlier registration is dropped. Otherwise this
     * session clears its old container and points each clickable View at touchForwarder. Non-View
     * entries are skipped on both paths.
     */
    public void registerViews(View containerView, List clickableViews)
    {
        DebugLog.verbose(logTag, StringUtil.concat(this, "registerViewForInteraction"));

        BaseCustomEventAdapter adapter = (adData == null) ? null : adData.customEventAdapter;

        CEBaseNativeAd nativeAd = null;
        if (adapter != null && (adapter instanceof CustomEventNativeAdapter)) {

            nativeAd = ((CustomEventNativeAdapter) adapter).nativeAd;
        }

        if (nativeAd != null && (clickableViews == null || clickableViews.size() == 0)) {
            DebugLog.verbose(logTag, StringUtil.concat(this, "CustomEventAdapter registerViewForInteraction but data = null || List size = 0"));
            return;
        }

        if (nativeAd != null) {

            nativeAd.unRegisterViewForInteraction();

            for (Object clickable : clickableViews) {
                if (clickable instanceof View) {
                    nativeAd.registerViewForInteraction((View)clickable);
                }
            }

            return;
        }

        // Old listeners are cleared before the arguments are checked, so a rejected call still
        // detaches the previous views.
        doLoad();

        if (containerView == null || adData == null || clickableViews == null || clickableViews.size() == 0) {
            DebugLog.verbose(logTag, StringUtil.concat(this, "registerViewForInteraction but view == null or data == null || List size== 0"));
            return;
        }

        // Only the container is remembered, weakly. doLoad later clears its whole subtree, which
        // reaches the clickable views only when they sit inside it.
        viewRef = new WeakReference<View>(containerView);
        for (Object clickable : clickableViews) {
            if (clickable instanceof View) {
                View clickableView = (View)clickable;

                clickableView.setOnClickListener(touchForwarder);
                clickableView.setOnTouchListener(touchForwarder);
            }
        }
    }

    public void setTouchListener(View.OnTouchListener listener)
    {
        this.touchListener = new WeakReference<View.OnTouchListener>(listener);
    }

    /**
     * Mirrors collectViews: clears view and its descendants, but stops at a MediaView so its inner
     * views keep their listeners.
     */
    public final void clearListeners(View view)
    {
        view.setOnClickListener(null);
        view.setOnTouchListener(null);

        if (!(view instanceof ViewGroup && !(view instanceof NativeAd.MediaView))) {
            return;
        }
        
        ViewGroup viewGroup  = (ViewGroup)view;
        for (int i=0; i<viewGroup.getChildCount(); i++) 
        {
            clearListeners(viewGroup.getChildAt(i));
        }
    }
}
