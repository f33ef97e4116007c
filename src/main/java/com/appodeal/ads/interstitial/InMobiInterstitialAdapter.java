/*
 * Loads an InMobi interstitial for the account and placement ids in the request params and shows
 * it when it is ready. load fails at once if the network blocks loading. Otherwise it initializes
 * the InMobi SDK and the network, creates the ad with an InMobiAdListener, and tags it with extras
 * before loading. show captures creative data just before display.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.networks.InMobiNetwork;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import org.json.JSONException;

import com.appodeal.ads.utils.MapUtils;

public class InMobiInterstitialAdapter extends AdNetworkBase2 {

    public InMobiInterstitial inMobiAd;

    public InMobiInterstitialAdapter(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void load(Activity activity, int requestId, int predictedEcpm) throws JSONException {
        // The block check runs before any params are read or the SDK is touched.
        if (getNetwork().isLoadBlocked()) {
            AdManager4.getCallback().onLoadFailed(requestId, predictedEcpm, this);
            return;
        }
        String accId = AdManager4.requests.get(requestId).params.getString("acc_id");
        String placementId = AdManager4.requests.get(requestId).params.getString("placement_id");
        // InMobiSdk.init runs on every load, before the network's own initialize.
        InMobiSdk.init(activity, accId, null);
        ((InMobiNetwork) getNetwork()).initialize(activity);
        // placement_id arrives as a string. Long.parseLong throws NumberFormatException on a
        // non-numeric value, and load does not catch it.
        inMobiAd = new InMobiInterstitial(activity, Long.parseLong(placementId),
                new InMobiAdListener(this, requestId, predictedEcpm));

        Map extras;
        // The extras carry a tp marker and the Appodeal version. They are set before load() so
        // they go with the request.
        extras = MapUtils.createMap("tp", "c_appodeal");
        extras.put("tp-ver", Appodeal.getVersion());

        inMobiAd.setExtras(extras);
        inMobiAd.load();
    }

    @Override
    public void show(Activity activity, int requestId) {
        // inMobiAd is created only by load. Creative data is read only for a ready ad, right
        // before it is shown.
        if (inMobiAd.isReady()) {
            creativeData = ((InMobiNetwork) getNetwork()).getCreativeData(inMobiAd);
            inMobiAd.show();
        } else {
            AdManager4.getCallback().onShowFailed(true);
        }
    }
}
