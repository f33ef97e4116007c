/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.appodeal.ads.utils.AdListener2;
import com.appodeal.ads.utils.ImpressionTracker;
import com.appodeal.ads.utils.StringUtil;
import com.appodeal.ads.utils.frequency.FrequencyCapper;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.MRAIDViewListener;

/** The base of a banner adapter. */
public abstract class AdNetworkBase {
    private static int lastId;

    /** Told when an in-house banner retries its request. */
    public interface StatusCallback {
        void onStatus(int index);
    }

    private final AdAdapterConfig config;
    private final int id;
    /** The banner height in dp. */
    public int height;
    public String content;
    public String markup;
    public String adMarkup;
    public ImpressionTracker impressionTracker = new ImpressionTracker();
    public StatusCallback statusCallback;
    private JSONObject adData;
    private JSONObject adInfo;
    private String networkName;
    private String adId;
    private AdListener2 response;
    private boolean dismissed;

    public AdNetworkBase(AdAdapterConfig config) {
        this.config = config;
        synchronized (AdNetworkBase.class) {
            this.id = ++lastId;
        }
    }

    public abstract void load(Activity activity, int index, int requestId) throws JSONException;

    public abstract void destroy();

    /** The view to show; adapters give it here or through getAdView. */
    public ViewGroup getView() {
        return getAdView();
    }

    public ViewGroup getAdView() {
        return null;
    }

    public int getAdWidth() {
        return StringUtil.dpToPx(Appodeal.context, 320);
    }

    public int getHeight() {
        return StringUtil.dpToPx(Appodeal.context, height);
    }

    /** Shows the loaded banner: the manager hears it shown, or skips it when there is no view. */
    public void show(Activity activity, int index, AdManager3.AdData adData, boolean retainView, AdManager3.AdData nextAdData) {
        if (getView() == null) {
            AdManager3.getInstance().setSkipped(true);
        } else {
            AdManager3.getInstance().onShown(index, this);
        }
    }

    public void showList(Activity activity, int index, AdManager3.AdData adData, boolean preCache, AdManager3.AdData cachedAdData) {
        show(activity, index, adData, preCache, cachedAdData);
    }

    public void trackImpression(int eCPM) {
        if (impressionTracker != null) {
            impressionTracker.track(eCPM);
        }
    }

    public void onDismissed() {
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void reload() {
    }

    public AdNetwork getNetwork() {
        return config.network;
    }

    public void setMinApiLevel(int level) {
        config.network.setMinApiLevel(level);
    }

    public int getId() {
        return id;
    }

    public void setAdData(JSONObject adData) {
        this.adData = adData;
    }

    public JSONObject getAdData() {
        return adData;
    }

    public void setAdInfo(JSONObject adInfo) {
        this.adInfo = adInfo;
    }

    public JSONObject getAdInfo() {
        return adInfo;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void applyResponse(AdListener2 response) {
        this.response = response;
    }

    public AdListener2 getResponse() {
        return response;
    }

    public FrequencyCapper createFrequencyCapper(Context context, JSONObject freq, String key) {
        return new FrequencyCapper(key == null || key.isEmpty() ? getNetwork().name : key, freq);
    }

    private String creative() {
        if (content != null) {
            return content;
        }
        return markup != null ? markup : adMarkup;
    }

    /** A view for this banner's markup that reports load, failure and clicks to the manager. */
    public MRAIDView createMraidView(Context context, final int index, final int requestId, String packageName, long expiry, int width, int height, boolean preload, String baseUrl) {
        return new MRAIDView(context, baseUrl, creative(), width, height, new MRAIDViewListener() {
            @Override
            public void mraidViewLoaded(MRAIDView view) {
                AdManager3.getInstance().onLoaded(index, requestId, AdNetworkBase.this);
            }

            @Override
            public void mraidViewFailed(MRAIDView view) {
                AdManager3.getInstance().onFailed(index, requestId, AdNetworkBase.this);
            }

            @Override
            public void mraidViewClicked(MRAIDView view, String url) {
                AdManager3.getInstance().onClicked(index, AdNetworkBase.this);
            }

            @Override
            public void mraidViewClose(MRAIDView view) {
                onDismissed();
            }
        });
    }

    public MRAIDView createMraidView(Context context, int index, int requestId, String packageName, long expiry, int width, int height, boolean preload, FrequencyCapper capper, String baseUrl, boolean tag, boolean useLayout) {
        return createMraidView(context, index, requestId, packageName, expiry, width, height, preload, baseUrl);
    }
}
