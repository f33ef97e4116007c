/*
 * Tracks ad banner views by group id and lets at most one ad per group play, driven by a Handler
 * on the main looper. addAd and removeAd change groupedAds and viewInfos under lock, and addAd
 * starts the GroupTicker loop, which runs every 100 ms, picks each group's player and records it
 * in playingAds. Activity events from the EventBus drive inBackground: a pause posts
 * BackgroundPauser after one second, and a resume cancels it and restarts ticking if the loop had
 * stopped. GroupTicker and BackgroundPauser read and write these public fields directly.
 */
package ad.manager;

import display.layout.ServerUrls;

import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.advertising.DebugLog;
import app.view.PositionState;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdPlaybackController implements EventBus.Listener {

    /**
     * Null when the constructor got a null Context; addAd then does nothing, onEvent skips its
     * resume and pause work, and a tick stops at its first check.
     */
    public Handler handler = null;
    /**
     * Ads per group id in the order they were added; an ad appears once in its list, and removeAd
     * deletes the list once it is empty.
     */
    public Map<String, List<AdBannerView>> groupedAds = new HashMap<String, List<AdBannerView>>();
    /**
     * The ad currently playing in each group; GroupTicker fills it and the release methods stop
     * and remove entries.
     */
    public Map<String, AdBannerView> playingAds = new HashMap<String, AdBannerView>();

    /**
     * True while a tick is posted or running, so addAd and a resume never start a second tick
     * chain.
     */
    public boolean timerRunning = false;
    /**
     * Starts true, so a tick posted by addAd releases everything and stops until the first
     * ACTIVITY_RESUME clears it.
     */
    public boolean inBackground = true;
    public boolean enabled = true;

    /**
     * Monitor shared with GroupTicker; addAd, removeAd, stopAllAds and each tick hold it while
     * touching groupedAds, playingAds and viewInfos.
     */
    public Object lock = new Object();

    public Iterator<String> groupIterator = null;
    public String currentGroup = null;
    public long lastTickTime = 0;
    /**
     * Position snapshot per ad key hash, taken in addAd or on the previous tick; GroupTicker
     * compares fresh positions against it to detect movement.
     */
    public Map<Integer, PositionState> viewInfos = new HashMap<Integer, PositionState>();

    public Runnable tickTask = new GroupTicker(this);

    public Runnable pauseTask = new BackgroundPauser(this);

    /**
     * Both events are returned by getEventTypes, so this one listener receives resumes and pauses.
     */
    public final EventBus.Event[] resumeEvents = { EventBus.Event.ACTIVITY_RESUME, EventBus.Event.ACTIVITY_PAUSE };

    public AdPlaybackController(Context c) {
        if (null == c) {
            return;
        }
        handler = new Handler(c.getMainLooper());
    }

    @Override
    public List<EventBus.Event> getEventTypes() { return Arrays.asList(resumeEvents); }

    /**
     * Calls onExitScreen on every grouped ad but leaves playingAds as is; the next tick, seeing
     * inBackground, stops and releases the players.
     */
    public final void stopAllAds() {
        synchronized(lock) {
            Iterator<String> i = groupedAds.keySet().iterator();
            while (i.hasNext()) {
                List<AdBannerView> ads = groupedAds.get(i.next());

                for (int adIndex = 0; adIndex < ads.size(); ++adIndex) {
                    ads.get(adIndex).onExitScreen();
                }
            }
        }
    }

    public void setEnabled(boolean v) {
        this.enabled = v;
    }

    /**
     * Stops the group's player, hides it and forgets it; a group with nothing playing is left
     * alone.
     */
    public final void releasePlayingAd(String groupId) {
        if (playingAds.containsKey(groupId)) {
            AdBannerView oldPlayAd = playingAds.get(groupId);
            oldPlayAd.stop();
            oldPlayAd.onWindowHidden();
            playingAds.remove(groupId);
        }
    }

    /**
     * Releases only when the playing ad's key hash equals adId, so removing some other ad leaves
     * playback alone.
     */
    public final void releasePlayingAdById(String groupId, int adId) {
        if (playingAds.containsKey(groupId) && playingAds.get(groupId).getAdKeyHash() == adId) {
            if (ServerUrls.verbose) {
                DebugLog.warn("pause [" + playingAds.get(groupId).getAdKeyHash() + "] [" + adId + "]");
            }

            AdBannerView oldPlayAd = playingAds.get(groupId);
            oldPlayAd.stop();
            oldPlayAd.onWindowHidden();
            playingAds.remove(groupId);
        }
    }

    /**
     * Ignored when disabled, without a handler, or when the same ad is already in its group,
     * checked with indexOf.
     */
    public void addAd(AdBannerView ad) {
        if (!enabled) {
            return;
        }
        if (null == handler) {
            return;
        }
        synchronized(lock) {
            String groupId = ad.getGroupId();
            List<AdBannerView> ads;
            if (groupedAds.containsKey(groupId)) {
                ads = groupedAds.get(groupId);
                if (ads.indexOf(ad) != -1) {
                    return;
                }
            } else {
                ads = new ArrayList<AdBannerView>();
                groupedAds.put(groupId, ads);
            }
            //save view info
            PositionState pi = computeViewInfo(ad);
            // The snapshot is taken before the ad joins the list, so the first tick can tell
            // whether the ad moved since it was added.
            ads.add(ad);

            if (ServerUrls.verbose) {
                DebugLog.warn("add [" + ad.getAdKeyHash() + "] " + timerRunning);
            }
            // A null snapshot, from a missing content view, removes any stale entry so the ad is
            // not compared with an old position.
            if (pi != null) {
                viewInfos.put(ad.getAdKeyHash(), pi);
            } else {
                viewInfos.remove(ad.getAdKeyHash());
            }

            // Only an add while the loop is idle starts it; the first tick runs 100 ms later.
            if (timerRunning) {
                return;
            }
            timerRunning = true;
            handler.postDelayed(tickTask, 100);
        }
    }

    /**
     * Stops the ad only if it is the one playing in its group, drops it from its group, deletes an
     * emptied group, forgets its snapshot and signals exit-screen.
     */
    public void removeAd(AdBannerView ad) {
        synchronized (lock) {
            String groupId = ad.getGroupId();
            releasePlayingAdById(groupId, ad.getAdKeyHash());
            if (groupedAds.containsKey(groupId)) {
                List<AdBannerView> ads = groupedAds.get(groupId);
                ads.remove(ad);

                if (ServerUrls.verbose) {
                    DebugLog.warn("remove [" + ad.getAdKeyHash() + "]");
                }

                if (ads.size() == 0) {
                    groupedAds.remove(groupId);
                }
            }
            viewInfos.remove(ad.getAdKeyHash());
            ad.onExitScreen();
        }
    }

    /**
     * Stores the result on the ad through setProgressState as well as returning it; a null ad
     * gives null, and a missing content view gives null and also clears the ad's state.
     */
    public final PositionState computeViewInfo(AdBannerView ad) {
        if (null == ad) {
            return null;
        }
        PositionState pi = new PositionState();
        Rect r = new Rect();
        View wc = ad.adContentView;
        if (null == wc) {
            ad.setProgressState(null);
            return null;
        }

        wc.getGlobalVisibleRect(r);

        pi.bounds = r;

        float offset = 0;
        // offset stays 0 for a hidden, detached or zero-sized view.
        if (wc.getVisibility() == View.VISIBLE && wc.getParent() != null){
            Rect visiRect = new Rect();
            if (wc.getGlobalVisibleRect(visiRect)) {
                // Areas are computed as long to avoid int overflow. Example: a 200x100 view with a
                // 200x50 visible part gives 10000 / 20000 * 100 = 50.
                long visibleArea = (long) visiRect.height() * visiRect.width();
                long totalArea = (long) wc.getHeight() * wc.getWidth();
                if (totalArea > 0) {
                    offset = (float) visibleArea / (float)totalArea * 100;
                }
            }
        }
        pi.offset = offset;
        ad.setProgressState(pi);
        return pi;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("=====================");
        sb.append("\n");
        sb.append("mIsTimerRunning[" + timerRunning + "]");
        sb.append("\n");
        sb.append("background     [" + inBackground + "]");
        sb.append("\n");
        if (playingAds != null) {
            sb.append("PlayingAd :    [");
            sb.append("\n");
            Iterator<String> key = playingAds.keySet().iterator();
            while (key.hasNext()) {
                AdBannerView ad = playingAds.get(key.next());
                sb.append("\t");
                sb.append(ad.toString());
                sb.append(ad.positionState);
                sb.append("\n");
            }
            sb.append("]");
            sb.append("\n");
        }

        sb.append("size           [" + groupedAds.size() + "]");
        sb.append("\n");
        if (groupedAds.size() > 0) {
            sb.append("[");
            sb.append("\n");
            Iterator<String> i = groupedAds.keySet().iterator();
            while(i.hasNext()) {
                List<AdBannerView> ads = groupedAds.get(i.next());
                for (int adIndex = 0; adIndex < ads.size(); ++adIndex){
                    AdBannerView ad = ads.get(adIndex);
                    sb.append("\t");
                    sb.append(ad.toString());
                    sb.append("inParent[" + (null == ad.adContentView ? "null" : ad.adContentView.isAttach) + "]");
                    sb.append(ad.positionState);
                    sb.append("\n");
                }
            }
            sb.append("]");
            sb.append("\n");
        }
        sb.append("=====================");
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Does nothing when disabled; the bundle's "type" int is used as an index into
     * EventBus.Event.values().
     */
    @Override
    public void onEvent(Bundle bundle) {
        if (!enabled) {
            return;
        }
        EventBus.Event type = EventBus.Event.values()[bundle.getInt("type")];
        if (type == EventBus.Event.ACTIVITY_RESUME) {
            if (ServerUrls.verbose) {
                DebugLog.warn("ACTIVITY_RESUME [" + inBackground + "]");
            }
            Handler h = this.handler;
            if (h == null) {
                return;
            }
            // Cancelling a pending BackgroundPauser means a pause followed by a resume within a
            // second never stops ads.
            h.removeCallbacks(pauseTask);
            inBackground = false;
            // Restarts ticking only if the loop had stopped, for example after a tick saw
            // inBackground.
            if (!timerRunning) {
                timerRunning = true;
                this.handler.postDelayed(tickTask, 100);
            }
        } else if (type == EventBus.Event.ACTIVITY_PAUSE) {
            if (ServerUrls.verbose) {
                DebugLog.warn("ACTIVITY_PAUSE [" + inBackground + "]");
            }
            if (this.handler == null) {
                return;
            }
            // Going to background waits 1000 ms; BackgroundPauser then sets inBackground and the
            // next tick releases all players.
            this.handler.postDelayed(pauseTask, 1000);
        }
    }

}
