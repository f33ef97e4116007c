/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;
import org.nexage.sourcekit.mraid.MRAIDInterstitialListener;

/** The base of an interstitial adapter. */
public abstract class AdNetworkBase2 implements AdNetworkAdapter {
    private static int lastId;

    /** Told when an in-house interstitial retries its request. */
    public interface RetryListener {
        void onRetry(int index);
    }

    private final AdAdapterConfig config;
    private final int networkId;
    /** The creative markup of an in-house ad, or data the network reports about the shown creative. */
    public String creativeData;
    /** The markup an in-house ad was fetched as. */
    public String url;
    public RetryListener listener;
    private JSONObject data;
    private JSONObject adInfo;
    private JSONObject ecpmData;
    private JSONObject markupData;
    private String networkName;
    private String adId;
    private String body;

    public AdNetworkBase2(AdAdapterConfig config) {
        this.config = config;
        synchronized (AdNetworkBase2.class) {
            this.networkId = ++lastId;
        }
    }

    public abstract void load(Activity activity, int index, int requestId) throws JSONException;

    public abstract void show(Activity activity, int index);

    public void destroy() {
        onDestroy();
    }

    public void onDestroy() {
    }

    public void showInActivity(InterstitialActivity activity, int index) {
    }

    public InterstitialActivity getActivity() {
        return null;
    }

    public void retryLoad(int index) {
    }

    public void onResume() {
    }

    @Override
    public AdNetwork getNetwork() {
        return config.network;
    }

    public void setMinApiLevel(int level) {
        config.network.setMinApiLevel(level);
    }

    @Override
    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setAdInfo(JSONObject adInfo) {
        this.adInfo = adInfo;
    }

    public JSONObject getAdInfo() {
        return adInfo;
    }

    public void setEcpmData(JSONObject ecpmData) {
        this.ecpmData = ecpmData;
    }

    public JSONObject getEcpmData() {
        return ecpmData;
    }

    public void setMarkupData(JSONObject markupData) {
        this.markupData = markupData;
    }

    public JSONObject getMarkupData() {
        return markupData;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /** Builds and loads an interstitial for the fetched markup; it reports load, click and close to the manager. */
    public MRAIDInterstitial createMraidInterstitial(Context context, final int index, final int requestId, String packageName, long expiry, int width, int height, boolean preload, String baseUrl) {
        String markup = url != null ? url : creativeData;
        MRAIDInterstitial interstitial = new MRAIDInterstitial(context, baseUrl, markup, width, height, new MRAIDInterstitialListener() {
            @Override
            public void mraidInterstitialLoaded(MRAIDInterstitial interstitial) {
                AdManager4.getInstance().onAdLoaded(index, requestId, AdNetworkBase2.this);
            }

            @Override
            public void mraidInterstitialFailed(MRAIDInterstitial interstitial) {
                AdManager4.getInstance().onAdFailed(index, requestId, AdNetworkBase2.this);
            }

            @Override
            public void mraidInterstitialShow(MRAIDInterstitial interstitial) {
            }

            @Override
            public void mraidInterstitialClicked(MRAIDInterstitial interstitial, String clickUrl) {
                AdManager4.getInstance().onAdClicked(index, AdNetworkBase2.this);
            }

            @Override
            public void mraidInterstitialHide(MRAIDInterstitial interstitial) {
                AdManager4.getInstance().onAdClosed(index, AdNetworkBase2.this);
                InterstitialActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        interstitial.load();
        return interstitial;
    }
}
