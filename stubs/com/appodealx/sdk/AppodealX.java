/* Stand-in for the AppodealX header-bidding SDK (shipped inside the Appodeal 2.5 SDK, not served on any registry): only the members the mediation adapters call. No bidding server: loads take ads from the inventory a caller stocks, or answer a no-fill. */
package com.appodealx.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class AppodealX {
    /** Native ads the bidder has to give; a native load takes the next one. */
    public static final Queue<NativeAd> nativeInventory = new ArrayDeque<>();
    /** Bids for banner and full-screen loads; a load takes the next one. */
    public static final Queue<Bid> bids = new ArrayDeque<>();

    /** One winning bid: the network that serves it, its ad id and, for a banner, its height in dp. */
    public static final class Bid {
        public final String networkName;
        public final String adId;
        public final int height;

        public Bid(String networkName, String adId, int height) {
            this.networkName = networkName;
            this.adId = adId;
            this.height = height;
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Bid takeBid(List<JSONObject> adUnits) {
        if (adUnits == null || adUnits.isEmpty()) {
            return null;
        }
        synchronized (bids) {
            return bids.poll();
        }
    }

    public static void loadInterstitial(Activity activity, String url, List<JSONObject> adUnits, String sessionId, final FullScreenAdListener listener) {
        final Bid bid = url == null || url.isEmpty() ? null : takeBid(adUnits);
        post(new Runnable() {
            @Override
            public void run() {
                if (bid == null) {
                    listener.onFullScreenAdFailedToLoad(AdError.NoFill);
                } else {
                    listener.onFullScreenAdLoaded(new FullScreenAd(bid.networkName, bid.adId, listener));
                }
            }
        });
    }

    public static void loadNative(Activity activity, String url, List<JSONObject> adUnits, JSONObject requestInfo, final NativeListener listener) {
        final NativeAd ad;
        synchronized (nativeInventory) {
            ad = url == null || url.isEmpty() || adUnits == null || adUnits.isEmpty() ? null : nativeInventory.poll();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onNativeFailedToLoad(AdError.NoFill);
                } else {
                    listener.onNativeLoaded(ad);
                }
            }
        });
    }
}
