/*
 * One pass of the playback loop, run on the controller's handler every 100 ms while any group has
 * ads and the app is in the foreground. Under the controller's lock it refreshes each ad's
 * position and picks one autoplay, playable ad per group. It swaps that ad into playingAds only
 * when no ad moved since the last pass, then fires enter-screen or exit-screen calls. When
 * disabled, without a handler or in background, it releases every player and clears timerRunning
 * so addAd or a resume can restart the loop.
 */
package ad.manager;

import display.layout.ServerUrls;

import lib.adkit.sdk.view.ui.card.AdBannerView;
import app.advertising.DebugLog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupTicker implements Runnable {

    public final AdPlaybackController manager;

    public GroupTicker(AdPlaybackController c) {
        this.manager = c;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            try {
                // Verbose per-group logging happens at most about once every 1.5 s; lastTickTime
                // is updated only on those passes.
                boolean isDebug = ServerUrls.verbose && Math.abs(System.currentTimeMillis() - manager.lastTickTime) > 1500;
                if (isDebug) {
                    manager.lastTickTime = System.currentTimeMillis();
                }

                // With timerRunning false on this path, no further tick is posted.
                if (!manager.enabled || manager.handler == null || manager.inBackground) {
                    if (ServerUrls.verbose) {
                        DebugLog.warn("pauseAll [" + manager.enabled + "] [" + manager.inBackground + "]");
                    }
                    manager.timerRunning = false;
                    // iterate over a copy, releasing removes entries from playingAds
                    Iterator<AdBannerView> it = new ArrayList<AdBannerView>(manager.playingAds.values()).iterator();
                    while(it.hasNext()) {
                        manager.releasePlayingAd(it.next().getGroupId());
                    }
                    return;
                }

                manager.groupIterator = manager.groupedAds.keySet().iterator();
                boolean hasAd = false;
                if (isDebug)  DebugLog.warn("group size=[" + manager.groupedAds.size() + "]");
                while(manager.groupIterator.hasNext()) {
                    manager.currentGroup = manager.groupIterator.next();
                    List<AdBannerView> ads = manager.groupedAds.get(manager.currentGroup);
                    int adCount = ads.size();

                    if (isDebug)  DebugLog.warn("group[" + manager.currentGroup + "] size=[" + adCount + "]");
                    if (adCount > 0) {
                        if (manager.groupedAds.containsKey(manager.currentGroup)) {
                            List<AdBannerView> ats = manager.groupedAds.get(manager.currentGroup);
                            for (int i = 0; i < ats.size(); ++i) {
                                // computeViewInfo also updates each ad's progress view, which the
                                // selection below reads.
                                manager.computeViewInfo(ats.get(i));
                            }
                        }
                        AdBannerView playAd = null;
                        boolean same = true;

                        // Walks from last to first, so among ads with equal offset and type
                        // ordinal the one added latest wins. Example: index 1 at 60 is chosen
                        // first, and index 0 at 30 with the same ordinal does not beat it.
                        for (int adIndex = adCount - 1; adIndex >= 0; --adIndex) {
                            AdBannerView ad = ads.get(adIndex);

                            // Ads without a measured position, because their content view is
                            // missing, are skipped both when choosing and when tracking the
                            // screen.
                            if (ad.getProgressView() == null) {
                                continue;
                            }

                            // same turns false once any ad's new snapshot differs from the one
                            // stored on the last pass; an ad with no stored snapshot counts as
                            // unchanged.
                            if (same && manager.viewInfos.containsKey(ad.getAdKeyHash()) &&
                                    !manager.viewInfos.get(ad.getAdKeyHash()).equals(ad.getProgressView())) {
                                same = false;
                            }

                            if (ad.isAutoPlay() && ad.isPlayable()) {
                                // An ad replaces the current pick if it shows more or has a lower
                                // type ordinal; the tests are ORed, so a lower ordinal wins even
                                // when the ad is less visible.
                                if (playAd == null ||
                                        playAd.getProgressView() == null ||
                                        playAd.getProgressView().offset < ad.getProgressView().offset ||
                                        playAd.getAdTypeOrdinal() > ad.getAdTypeOrdinal()) {
                                    if (isDebug && null != playAd && null != playAd.getProgressView()) {
                                        if (playAd.getProgressView().offset < ad.getProgressView().offset) {
                                            DebugLog.warn("group[" + manager.currentGroup + "] change from=[" + playAd.getAdKeyHash() + "][" + playAd.getProgressView().offset + "] to [" + ad.getAdKeyHash() + "][" + ad.getProgressView().offset + "]");
                                        } else {
                                            DebugLog.warn("group[" + manager.currentGroup + "] change from=[" + playAd.getAdKeyHash() + "][" + playAd.getAdTypeOrdinal() + "] to [" + ad.getAdKeyHash() + "][" + ad.getAdTypeOrdinal() + "]");
                                        }
                                    }
                                    playAd = ad;
                                }
                            } else {
                                if (isDebug) {
                                    DebugLog.warn("group[" + manager.currentGroup + "] ad=[" + ad.getAdKeyHash() + "] stop");
                                }
                                // Ads that may not autoplay or cannot play are stopped on every
                                // pass.
                                ad.stop();
                            }
                        }

                        // Players change only on a pass where nothing moved, so scrolling does not
                        // switch players mid-motion; on other passes playingAds is left as is.
                        if (same) {
                            if (playAd != null) {
                                if (isDebug) DebugLog.warn("group[" + manager.currentGroup + "], playAd=[" + playAd.getAdKeyHash() + "] isStarted[" + playAd.isStarted() + "]");
                                AdBannerView v = null;
                                if (manager.playingAds.containsKey(manager.currentGroup)) {
                                    v = manager.playingAds.get(manager.currentGroup);
                                }

                                // Releasing the previous player first lets the put below register
                                // the new pick.
                                if (null != v && !v.equals(playAd)) {
                                    manager.releasePlayingAdById(manager.currentGroup, v.getAdKeyHash());
                                }

                                if (!manager.playingAds.containsKey(manager.currentGroup)) {
                                    manager.playingAds.put(manager.currentGroup, playAd);
                                }

                                // onResume is called only for an ad not yet started, so repeated
                                // passes do not restart it.
                                if (!playAd.isStarted()) {
                                    playAd.onResume();
                                }
                            } else {
                                // A stable group with no eligible ad has whatever was playing
                                // there stopped.
                                if (isDebug) DebugLog.warn("group[" + manager.currentGroup + "], pause");
                                manager.releasePlayingAd(manager.currentGroup);
                            }
                        }

                        // schedulePoll runs on every tick, even when the layout moved.
                        if (null != playAd) {
                            playAd.schedulePoll();
                        }
                        // Enter-screen needs isVisibleEnough and a positive offset; the snapshot
                        // stored here is what the next pass compares against.
                        for (int adIndex = 0; adIndex < adCount; ++adIndex) {
                            AdBannerView ad = ads.get(adIndex);

                            if (ad.getProgressView() == null) {
                                continue;
                            }

                            if (ad.isVisibleEnough() && ad.getProgressView().offset > 0) {
                                ad.onEnterScreen();
                            } else {
                                ad.onExitScreen();
                            }
                            manager.viewInfos.put(ad.getAdKeyHash(), ad.getProgressView());
                        }
                        hasAd = true;
                    } else {
                        if (isDebug) DebugLog.warn("pause group[" + manager.currentGroup + "]");
                        // A group whose list is empty only has its player released and does not
                        // count toward hasAd.
                        manager.releasePlayingAd(manager.currentGroup);
                    }
                }

                if (isDebug) {
                    DebugLog.warn("size=" + manager.groupedAds.size());
                }

                // Reschedules only if some group had ads and no pause took effect; otherwise the
                // loop ends until addAd or a resume restarts it.
                if (hasAd && !manager.inBackground) {
                    manager.handler.postDelayed(manager.tickTask, 100);
                } else {
                    manager.timerRunning = false;
                    if (ServerUrls.verbose) {
                        DebugLog.warn("stop " + hasAd + " " + manager.inBackground);
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop with timerRunning cleared, so a later addAd or
                // resume can start it again.
                manager.timerRunning = false;
                DebugLog.logException(e);
            }
        }
    }
}
