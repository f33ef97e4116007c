/*
 * Loads a medium-rectangle AdMob banner for the request entry at index account and hands the
 * resulting AdView to callers through getView. load reads the unit key from that entry's config,
 * builds the request through the network object and sends load outcomes to AdMobListener; destroy
 * releases the view.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.networks.AdMobNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;

public class AdMobBannerAdapter extends AdAdapter {

    public AdView adView;

    public AdMobBannerAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void load(Activity activity, int account, int type) throws JSONException {
        // getString throws JSONException when admob_key is absent, and load passes it to its
        // caller instead of reporting a load failure.
        String key = AdManager.requests.get(account).config.getString("admob_key");
        adView = new AdView(activity);
        adView.setAdUnitId(key);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        AdRequest adRequest = ((AdMobNetwork) getNetwork()).buildRequest(activity);
        // The listener is attached before loadAd, so no callback from this request can arrive
        // before it is set.
        adView.setAdListener(new AdMobListener(this, account, type));
        adView.loadAd(adRequest);
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            // Clearing the field makes a second destroy do nothing and makes getView return null
            // afterwards.
            adView = null;
        }
    }

    @Override
    public ViewGroup getView() {
        return adView;
    }

}
