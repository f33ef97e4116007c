/*
 * Loads a myTarget banner view for the slot id in the request JSON at positionId. The view is 50
 * dp high and either full width or 320 dp wide, depending on AdManager3.fullWidth. The network is
 * prepared before the view is initialised, and the view's custom parameters are filled afterwards.
 * A MyTargetBannerListener forwards the callbacks, show starts the view before the base show, and
 * destroy releases it.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.networks.MyTargetNetwork;
import com.my.target.ads.MyTargetView;

import com.appodeal.ads.utils.StringUtil;

public class MyTargetBannerAd extends AdNetworkBase {
    public MyTargetView myTargetView;

    public MyTargetBannerAd(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void load(Activity activity, int positionId, int requestId) {
        try {
            // A missing mailru_slot_id throws JSONException, which the catch below rethrows
            // unchanged even though load declares no checked exception.
            int slotId = AdManager3.requests.get(positionId).json.getInt("mailru_slot_id");
            this.myTargetView = new MyTargetView(activity);
            this.height = 50;
            this.myTargetView.setLayoutParams(AdManager3.fullWidth ?
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtil.dpToPx(activity, height)) :
                    new ViewGroup.LayoutParams(StringUtil.dpToPx(activity, 320), StringUtil.dpToPx(activity, height)));
            ((MyTargetNetwork) getNetwork()).prepare();
            this.myTargetView.init(slotId, false);
            ((MyTargetNetwork) getNetwork()).applyParams(activity, this.myTargetView.getCustomParams());
            this.myTargetView.setListener(new MyTargetBannerListener(this, positionId, requestId));
            this.myTargetView.load();
        }catch (Throwable e) {
            // sneakyThrow never returns, so throwing its result only lets the method end for
            // Java's flow checks.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void show(Activity activity, int positionId, AdManager3.AdData adData, boolean retainView, AdManager3.AdData nextAdData) {
        // There is no null check here, so show requires a completed load and no destroy in
        // between.
        this.myTargetView.start();
        super.show(activity, positionId, adData, retainView, nextAdData);
    }

    @Override
    public void destroy() {
        if(this.myTargetView != null) {
            this.myTargetView.destroy();
            this.myTargetView = null;
        }
    }

    @Override
    public ViewGroup getAdView() {
        // Null before load or after destroy.
        return this.myTargetView;
    }

    // Rethrows the original throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
