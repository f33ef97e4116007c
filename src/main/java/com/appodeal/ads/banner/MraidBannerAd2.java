/*
 * Loads an MRAID banner whose markup is fetched from the url in the request JSON at positionId.
 * load checks the size and the connection, then starts an MraidUrlRequest. That request answers
 * through loadHtml, which builds and loads an MRAIDView, or through onLoadFailed. getAdView shows
 * the view and destroy releases it.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.networks.mraid.MraidUrlRequest;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;

public class MraidBannerAd2 extends AdNetworkBase implements MraidUrlRequest.MraidUrlRequestListener {
    /**
     * Passed to the MRAID view, and null when the request has no base_url.
     */
    @VisibleForTesting public String baseUrl;

    public int width;
    public MRAIDView mraidView;

    public MraidBannerAd2(AdAdapterConfig config) {
        super(config);
    }

    public MraidUrlRequest createRequest(Activity activity, int positionId, int requestId, String url, int timeout) {
        return new MraidUrlRequest(activity, this, positionId, requestId, url, timeout);
    }

    @Override
    public void load(Activity activity, int positionId, int requestId) throws JSONException {
        this.baseUrl = AdManager3.requests.get(positionId).json.optString("base_url", null);
        // url is required; a missing key throws JSONException out of load.
        String url = AdManager3.requests.get(positionId).json.getString("url");
        // The size defaults to 320 by 50, and an oversized ad fails instead of being rescaled.
        this.width = AdManager3.requests.get(positionId).json.optInt("width", 320);
        this.height = AdManager3.requests.get(positionId).json.optInt("height", 50);
        if(this.width > AdManager3.getMaxWidth() || this.height > AdManager3.getMaxHeight()) {
            AdManager3.getInstance().onFailed(positionId, requestId, this);
            return;
        }
        // speed_limit defaults to 100 and becomes the request timeout. A value of -1 fails the
        // request unless the connection is Wi-Fi.
        Integer timeout = AdManager3.requests.get(positionId).json.optInt("speed_limit", 100);
        // With the default of 100, the Wi-Fi check is skipped and 100 becomes the timeout.
        if(timeout == -1 && !BackgroundUtils.getConnectionInfo(activity).isWifi) {
            AdManager3.getInstance().onFailed(positionId, requestId, this);
            return;
        }
        createRequest(activity, positionId, requestId, url, timeout).start();
    }

    @Override
    public void loadHtml(String html, int positionId, int requestId) {
        try {
            this.content = html;
            // The size is checked again against the manager's current maximums before the view is
            // built from the fetched html.
            if(this.width > AdManager3.getMaxWidth() || this.height > AdManager3.getMaxHeight()) {
                AdManager3.getInstance().onFailed(positionId, requestId, this);
                return;
            }
            // The view is built on Appodeal.currentActivity with no package name, zero expiry and
            // preload off.
            this.mraidView = createMraidView(Appodeal.currentActivity, positionId, requestId, null, 0, width, height, false, baseUrl);
            mraidView.load();
        }catch (Exception e) {
            // Any exception while building or loading the view is logged and turned into a failure
            // report.
            Appodeal.logException(e);
            AdManager3.getInstance().onFailed(positionId, requestId, this);
        }
    }

    @Override
    public void onLoadFailed(int positionId, int requestId) {
        AdManager3.getInstance().onFailed(positionId, requestId, this);
    }

    @Override
    public void destroy() {
        if(this.mraidView != null) {
            this.mraidView.destroy();
            this.mraidView = null;
        }
    }

    @Override
    public ViewGroup getAdView() {
        if(this.mraidView != null) {
            this.mraidView.show();
        }
        // Null when no view was created or after destroy.
        return this.mraidView;
    }
}
