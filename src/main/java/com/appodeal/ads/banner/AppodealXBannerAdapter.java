/*
 * Loads a banner through the AppodealX SDK for one ad unit. load reads the request url, optionally
 * rebuilds it with top-placement parameters, and gathers the unit's ad info list and custom
 * targeting. All of this is handed to a BannerView, whose AppodealXBannerListener reports the
 * results. The view is also used for impression tracking and for the reported height.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.networks.AppodealXNetwork;
import com.appodeal.ads.targeting.TargetingHolder;
import com.appodeal.ads.utils.ImpressionTracker;
import com.appodealx.sdk.BannerView;
import com.appodeal.ads.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppodealXBannerAdapter extends AdNetworkBase {

    public BannerView bannerView;

    public AppodealXBannerAdapter(AdAdapterConfig network) {
        super(network);
    }

    @Override
    public void load(Activity activity, int adUnitId, int requestType) throws JSONException {
        String url = AdManager3.adUnits.get(adUnitId).json.getString("url");

        // A missing url never reaches this check because getString throws first. An empty url
        // fails the request at once through the callback, without creating a view.
        if (TextUtils.isEmpty(url)) {
            AdManager3.getCallback().onFailed(adUnitId, requestType, this);
            return;
        }

        // The url is rebuilt with the unit's extra params only when the unit's top flag is true;
        // the flag defaults to false.
        if (AdManager3.adUnits.get(adUnitId).json.optBoolean("top", false)) {
            url = BackgroundUtils.buildTopUrl(activity, AdManager3.adUnits.get(adUnitId).getExtraParams(), url);
        }
        List<JSONObject> appodealXAdInfo = ((AppodealXNetwork) getNetwork()).getAdInfoList(AdManager3.adUnits.get(adUnitId).json);
        bannerView = new BannerView(activity);
        bannerView.loadAd(url, appodealXAdInfo, TargetingHolder.getInstance().getCustomParams(), new AppodealXBannerListener(this, adUnitId, requestType));
    }

    /**
     * Forwards the eCPM to the banner view if one still exists, and to the inherited impression
     * tracker. The tracker is read into a local once, so the null check and the call see the same
     * object.
     */
    @Override
    public void trackImpression(int eCPM) {
        if (bannerView != null) {
            bannerView.trackImpression(eCPM);
        }
        ImpressionTracker tracker = impressionTracker;
        if (tracker != null) {
            tracker.track(eCPM);
        }
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.removeAllViews();
            bannerView = null;
        }
    }

    @Override
    public ViewGroup getView() {
        return bannerView;
    }

    @Override
    public int getHeight() {
        // With a view, the height is the view's banner height passed through dpToPx. Without one,
        // the base class value is returned.
        if (bannerView != null) {
            float bannerHeight = bannerView.getBannerHeight();
            return StringUtil.dpToPx(Appodeal.context, bannerHeight);
        } else {
            return super.getHeight();
        }
    }

}
