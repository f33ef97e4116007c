/*
 * Loads a 300x250 dp InMobi banner for the request entry at index account, with auto-refresh off
 * and partner extras attached, and reports outcomes through InMobiListener. show refuses a banner
 * that has no child views. getView records the ad content from the network object before returning
 * the banner.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.networks.InMobiNetwork;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import com.appodeal.ads.utils.StringUtil;

public class InMobiBannerAdapter extends AdAdapter {

    public InMobiBanner inMobiBanner;

    @Override
    public void load(Activity activity, int account, int type) throws JSONException {
        String accountKey = AdManager.requests.get(account).config.getString("acc_id");
        String placementKey = AdManager.requests.get(account).config.getString("placement_id");
        // The SDK is initialized with the account id on every load, and then the network object's
        // own initialization runs.
        InMobiSdk.init(activity, accountKey, null);
        ((InMobiNetwork) getNetwork()).initialize(activity);
        // parseLong throws NumberFormatException when placement_id is not a decimal number, and
        // load does not catch it.
        inMobiBanner = new InMobiBanner(activity, Long.parseLong(placementKey));
        int width = StringUtil.dpToPx(activity, 300);
        int height = StringUtil.dpToPx(activity, 250);
        inMobiBanner.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // With auto-refresh off, the banner does not replace its ad on its own.
        inMobiBanner.setEnableAutoRefresh(false);
        inMobiBanner.setListener(new InMobiListener(this, account, type));
        Map<String, String> extras = new HashMap<>();
        extras.put("tp", "c_appodeal");
        extras.put("tp-ver", Appodeal.getVersion());
        inMobiBanner.setExtras(extras);
        inMobiBanner.load();
    }

    public InMobiBannerAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void show(Activity activity, int account, boolean precache) {
        // An empty banner has nothing to show.
        if (inMobiBanner != null && inMobiBanner.getChildCount() == 0) {
            // A null banner skips this check and goes to the base show; only an existing banner
            // with no children is reported as a failed show.
            AdManager.getEventListener().onShowFailed(true);
        } else {
            super.show(activity, account, precache);
        }
    }

    @Override
    public void destroy() {
        inMobiBanner = null;
    }

    @Override
    public ViewGroup getView() {
        // adContent is set as a side effect of every getView call.
        adContent = ((InMobiNetwork) getNetwork()).getAdContent(inMobiBanner);
        return inMobiBanner;
    }

}
