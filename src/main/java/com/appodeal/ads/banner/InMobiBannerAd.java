/*
 * Loads an InMobi banner for the account and placement given in the request JSON at positionId.
 * The banner is sized 320 by 50 dp with auto refresh disabled, and its callbacks reach AdManager3
 * through an InMobiBannerListener. show skips a banner that has no rendered child views. getAdView
 * passes the banner through the InMobiNetwork wrapper before returning it.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.networks.InMobiNetwork;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import com.appodeal.ads.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class InMobiBannerAd extends AdNetworkBase {
    public com.inmobi.ads.InMobiBanner inMobiBanner;

    public InMobiBannerAd(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void load(Activity activity, int positionId, int requestId) throws JSONException {
        // acc_id and placement_id are required. placement_id must also parse as a long, or
        // Long.parseLong throws NumberFormatException.
        String accountId = AdManager3.requests.get(positionId).json.getString("acc_id");
        String placementId = AdManager3.requests.get(positionId).json.getString("placement_id");
        // The SDK and the network adapter are initialised on every load, before the banner is
        // built.
        InMobiSdk.init(activity, accountId, null);

        InMobiNetwork inMobiNetwork = ((InMobiNetwork) getNetwork());
        inMobiNetwork.initialize(activity);

        this.height = 50;
        this.inMobiBanner = new InMobiBanner(activity, Long.parseLong(placementId));
        this.inMobiBanner.setLayoutParams(new ViewGroup.LayoutParams(StringUtil.dpToPx(activity, 320), StringUtil.dpToPx(activity, height)));
        // With auto refresh off, a new creative arrives only through an explicit load call.
        this.inMobiBanner.setEnableAutoRefresh(false);
        this.inMobiBanner.setListener(new InMobiBannerListener(this, positionId, requestId));
        Map<String, String> extras = new HashMap<>();
        // The extras carry a fixed tp value and the Appodeal SDK version with the request.
        extras.put("tp", "c_appodeal");
        extras.put("tp-ver", Appodeal.getVersion());
        this.inMobiBanner.setExtras(extras);
        this.inMobiBanner.load();
    }

    @Override
    public void show(Activity activity, int positionId, AdManager3.AdData adData, boolean retainView, AdManager3.AdData nextAdData) {
        if(this.inMobiBanner != null && this.inMobiBanner.getChildCount() == 0) {
            // Nothing has been rendered into the banner yet, so it is skipped
            AdManager3.getInstance().setSkipped(true);
            return;
        }
        // A null banner passes the check above, so the base show still runs.
        super.show(activity, positionId, adData, retainView, nextAdData);
    }

    @Override
    public void destroy() {
        if(this.inMobiBanner != null) {
            // Only the reference is cleared; no call is made on the banner itself.
            this.inMobiBanner = null;
        }
    }

    @Override
    public ViewGroup getAdView() {
        InMobiNetwork inMobiNetwork = (InMobiNetwork) getNetwork();
        // The wrapped banner is stored in content, while the returned view is the unwrapped
        // banner.
        this.content = inMobiNetwork.wrap(inMobiBanner);
        return this.inMobiBanner;
    }
}
