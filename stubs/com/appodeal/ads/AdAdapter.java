/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.appodeal.ads.utils.AdListener2;
import com.appodeal.ads.utils.frequency.FrequencyCapper;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.MRAIDViewListener;

/** The base of an MREC adapter. */
public abstract class AdAdapter {
    private final AdAdapterConfig config;
    /** The creative markup of an in-house ad. */
    public String adContent;
    private AdListener2 response;
    private boolean finished;

    public AdAdapter(AdAdapterConfig config) {
        this.config = config;
    }

    public abstract void load(Activity activity, int index, int type) throws JSONException;

    public abstract ViewGroup getView();

    public abstract void destroy();

    /** Shows the loaded view: the manager hears it shown, or the show failed when there is none. */
    public void show(Activity activity, int index, boolean precache) {
        ViewGroup view = getView();
        if (view == null) {
            AdManager.getEventListener().onShowFailed(true);
        } else {
            AdManager.getEventListener().onAdShown(index, this);
        }
    }

    public void onFinish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getWidth() {
        ViewGroup view = getView();
        return view == null || view.getLayoutParams() == null ? 0 : view.getLayoutParams().width;
    }

    public int getHeight() {
        ViewGroup view = getView();
        return view == null || view.getLayoutParams() == null ? 0 : view.getLayoutParams().height;
    }

    public AdNetwork getNetwork() {
        return config.network;
    }

    public void setMinApiLevel(int level) {
        config.network.setMinApiLevel(level);
    }

    public void setResponse(AdListener2 response) {
        this.response = response;
    }

    public AdListener2 getResponse() {
        return response;
    }

    public FrequencyCapper createFrequencyCapper(Activity activity, JSONObject freq, String key) {
        return new FrequencyCapper(key == null || key.isEmpty() ? getNetwork().name : key, freq);
    }

    /** A view for the markup in adContent that reports load, failure and clicks to the manager. */
    public MRAIDView createMraidView(Context context, final int index, final int type, String packageName, long expiry, int width, int height, boolean preload, String baseUrl) {
        return new MRAIDView(context, baseUrl, adContent, width, height, new MRAIDViewListener() {
            @Override
            public void mraidViewLoaded(MRAIDView view) {
                AdManager.getEventListener().onAdLoaded(index, type, AdAdapter.this);
            }

            @Override
            public void mraidViewFailed(MRAIDView view) {
                AdManager.getEventListener().onAdLoadFailed(index, type, AdAdapter.this);
            }

            @Override
            public void mraidViewClicked(MRAIDView view, String url) {
                AdManager.getEventListener().onAdClicked(index, AdAdapter.this);
            }

            @Override
            public void mraidViewClose(MRAIDView view) {
            }
        });
    }

    public MRAIDView createMraidViewWithCapping(Context context, int index, int type, String packageName, long expiry, int width, int height, boolean preload, FrequencyCapper capper, String baseUrl, boolean tag, boolean useLayout) {
        return createMraidView(context, index, type, packageName, expiry, width, height, preload, baseUrl);
    }
}
