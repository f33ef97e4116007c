/*
 * Loads an MRAID banner by fetching HTML from the config's url through MraidUrlRequest, which
 * calls back loadHtml with the markup or onLoadFailed on failure. The fetched HTML becomes
 * adContent and is rendered into a 300x250 MRAID view. getView shows that view, and getHeight
 * reports 250 dp in pixels.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.networks.mraid.MraidUrlRequest;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;

import com.appodeal.ads.utils.StringUtil;

public class MraidUrlBannerAdapter extends AdAdapter implements MraidUrlRequest.MraidUrlRequestListener {

    public MRAIDView mraidView;
    @VisibleForTesting
    public String baseUrl;

    public MraidUrlBannerAdapter(AdAdapterConfig config) {
        super(config);
    }

    public MraidUrlRequest createRequest(Activity activity, int account, int type, String url, int time) {
        return new MraidUrlRequest(activity, this, account, type, url, time);
    }

    @Override
    public void load(Activity activity, int account, int type) throws JSONException {
        baseUrl = AdManager.requests.get(account).config.optString("base_url", null);
        String adUrl = AdManager.requests.get(account).config.getString("url");
        // speed_limit defaults to 100 and is passed to the request as its time argument.
        int timeout = AdManager.requests.get(account).config.optInt("speed_limit", 100);

        // A speed limit of -1 fails the load unless the connection check passes.
        if (timeout == -1 && !BackgroundUtils.getConnectionInfo(activity).isWifi) {
            AdManager.getEventListener().onAdLoadFailed(account, type, this);
        } else {
            MraidUrlRequest action = createRequest(activity, account, type, adUrl, timeout);
            action.start();
        }
    }

    @Override
    public void loadHtml(String html, int account, int type) {
        try {
            adContent = html;
            // The view is built against the current activity when the fetch returns, with a fixed
            // size, no package, zero expiry, preload off and the base URL read in load.
            mraidView = createMraidView(Appodeal.currentActivity, account, type, null, 0L, 300, 250, false, baseUrl);
            mraidView.load();
        } catch (Exception e) {
            // Exceptions while building or loading the view are logged and then reported as a load
            // failure.
            Appodeal.logException(e);
            AdManager.getEventListener().onAdLoadFailed(account, type, this);
        }
    }

    @Override
    public void onLoadFailed(int account, int type) {
        AdManager.getEventListener().onAdLoadFailed(account, type, this);
    }

    @Override
    public void destroy() {
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
    }

    @Override
    public ViewGroup getView() {
        if (mraidView != null) {
            mraidView.show();
        }
        return mraidView;
    }

    @Override
    public int getHeight() {
        // Only the height is overridden; the width comes from the base class.
        return StringUtil.dpToPx(Appodeal.context, 250);
    }

}
