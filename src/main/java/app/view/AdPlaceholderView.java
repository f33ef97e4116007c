/*
 * Tracks whether an ad placeholder is on screen and passes that into ad tracking. The attach,
 * window-visibility and detach callbacks add or remove the ad view held by the PlaybackAdapter in
 * listener with the AdController's connection monitor. isVisibleInList compares the view's adapter
 * position with the visible range of its ListView ancestor. The first attach also calls
 * onOffScreenExited on the MoatListener's owner. The public flags carry state between these
 * callbacks and are open to callers.
 */
package app.view;

import display.layout.ServerUrls;


import display.layout.sdk.manager.AdController;
import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import app.advertising.DebugLog;
import ads.player.view.MoatListener;
import ads.player.view.VideoAdTracker;
import ad.card.PlaybackAdapter;

public class AdPlaceholderView extends View{

    public interface ViewListener {
    }
    public interface AttachListener {
    }

    /**
     * Set on the first attach, so the onOffScreenExited call fires at most once per instance.
     */
    public boolean shown = false;

    /**
     * Must be a PlaybackAdapter when non-null, because each callback casts it without a check.
     */
    public ViewListener listener = null;
    /**
     * Must be a MoatListener when non-null, because the first attach casts it.
     */
    public AttachListener adListener = null;
    /**
     * True once a ListView ancestor has been found. While it is false after the first
     * isVisibleInList call, that method returns true without looking.
     */
    public boolean listenerRegistered = false;
    public boolean logged = false;
    /**
     * Adapter position cached by the first successful lookup; -1 means not known yet, so the
     * lookup is tried again.
     */
    public int pos = -1;
    /**
     * Time of the last verbose log, used to keep log entries at least 1500 ms apart.
     */
    public long lastLog = 0;
    public boolean isAttach = false;
    public boolean isWindowVisible = false;
    /**
     * Walks up the parent chain and returns the nearest ListView ancestor. It returns null when
     * the chain ends in null or in a parent that is not a View, such as the window root.
     */
    public final ListView findListView() {
        View view = this;
        while (true) {
            ViewParent vp = view.getParent();
            if (vp != null) {
                if (vp instanceof ListView) {
                    return (ListView) view.getParent();
                }
                if (vp instanceof View) {
                    view = (View) vp;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    public boolean isVisibleInList() {
        boolean needLog = false;
        // The list check runs only when a ListView is known or on the very first call. After a
        // first call that found no list, later calls take the else branch and report visible.
        if (listenerRegistered || !logged) {
            logged = true;
            ListView lv = findListView();
            // logged is already true here, so a missing list makes only this call return false.
            if (lv == null) {
                return false;
            }
            listenerRegistered = true;
            if (pos == -1) {
                // getPositionForView returns -1 (INVALID_POSITION) when the view is not in the
                // list. pos then stays -1, the range check below fails, and the next call tries
                // again.
                pos = lv.getPositionForView(this);
            }
            int first = lv.getFirstVisiblePosition();
            int last = lv.getLastVisiblePosition();

            boolean result = false;
            // The range is inclusive; for example, first 3, last 7 and pos 5 give true.
            if (first <= pos && pos <= last) {
                result = true;
            }

            // Math.abs lets the log fire again even if the clock has moved backwards.
            if (ServerUrls.verbose && Math.abs(System.currentTimeMillis() - lastLog) > 1500) {
                needLog = true;
            }
            if (needLog) {
                lastLog = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                sb.append("isAttach = ").append(isAttach).append(" isWindowVisible = ").append(isWindowVisible).append(" first = ").append(pos);
                sb.append(" result ").append(result);
                DebugLog.warn(sb.toString());
            }
            return result;
        } else {
            return true;
        }
    }

    public AdPlaceholderView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        if (listener != null) {
            // Any other listener type makes this cast throw ClassCastException.
            PlaybackAdapter adapter = (PlaybackAdapter) listener;
            Context context = adapter.owner.context;
            // Tracking is started on every attach when a visibility monitor exists, unless
            // tracking is disabled on the ad view.
            if (!adapter.owner.trackingDisabled && context != null && AdController.getInstance(context).connectionMonitor != null) {
                AdController.getInstance(adapter.owner.context).connectionMonitor.addAd(adapter.owner);
            }
        }
        boolean inList = false;
        // Records whether the view now sits inside a ListView, so that isVisibleInList does the
        // range check.
        if (!listenerRegistered) {
            if (findListView() != null) {
                inList = true;
            }
            listenerRegistered = inList;
        }
        if (!shown) {
            if (adListener != null) {
                MoatListener moatListener = (MoatListener) adListener;
                if (moatListener.owner != null) {
                    moatListener.owner.onOffScreenExited();
                } else if (ServerUrls.developMode) {
                    DebugLog.warn(moatListener.toString() + " mADViewListener is null");
                }
            }
            shown = true;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Kept only for the log line in isVisibleInList.
        isWindowVisible = (visibility == VISIBLE);
        if (listener != null) {
            PlaybackAdapter adapter = (PlaybackAdapter) listener;
            AdBannerView adView = adapter.owner;
            if (!adView.trackingDisabled) {
                Context context = adView.context;
                if (context != null && AdController.getInstance(context).connectionMonitor != null) {
                    // A visible window re-adds the ad view to the monitor and a hidden one removes
                    // it, so the monitor follows every change.
                    if (visibility == VISIBLE) {
                        AdController.getInstance(adapter.owner.context).connectionMonitor.addAd(adapter.owner);
                    } else {
                        AdController.getInstance(adapter.owner.context).connectionMonitor.removeAd(adapter.owner);
                    }
                }
            }
        }
        if (!listenerRegistered) {
            listenerRegistered = findListView() != null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        if (listener != null) {
            PlaybackAdapter adapter = (PlaybackAdapter) listener;
            AdBannerView adView = adapter.owner;
            if (!adView.trackingDisabled) {
                Context context = adView.context;
                if (context != null && AdController.getInstance(context).connectionMonitor != null) {
                    AdBannerView trackedView = adapter.owner;
                    // The tracker is marked off screen before the ad view leaves the monitor.
                    trackedView.tracker.onScreen = false;
                    AdController.getInstance(trackedView.context).connectionMonitor.removeAd(adapter.owner);
                }
            }
        }
    }

}
