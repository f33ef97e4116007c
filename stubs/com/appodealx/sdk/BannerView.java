/* Stand-in for the AppodealX header-bidding SDK (shipped inside the Appodeal 2.5 SDK, not served on any registry): only the members the mediation adapters call. No bidding server: loads take ads from the inventory a caller stocks, or answer a no-fill. */
package com.appodealx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
    private String networkName;
    private String adId;
    private int bannerHeight;
    private BannerListener listener;
    private final List<Integer> trackedImpressions = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
    }

    public void loadAd(String url, List<JSONObject> adUnits, JSONObject customParams, BannerListener bannerListener) {
        this.listener = bannerListener;
        final AppodealX.Bid bid = AppodealX.takeBid(adUnits);
        AppodealX.post(new Runnable() {
            @Override
            public void run() {
                if (bid == null) {
                    listener.onBannerFailedToLoad(AdError.NoFill);
                    return;
                }
                networkName = bid.networkName;
                adId = bid.adId;
                bannerHeight = bid.height;
                removeAllViews();
                addView(new View(getContext()));
                listener.onBannerLoaded(BannerView.this);
            }
        });
    }

    public void trackImpression(int eCPM) {
        trackedImpressions.add(eCPM);
    }

    public List<Integer> getTrackedImpressions() {
        return trackedImpressions;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdId() {
        return adId;
    }
}
