/* Stand-in for the Mintegral SDK (9.x, not served on Maven Central): only the members the mediation adapters call. No network: native loads take campaigns from the inventory a caller stocks; an empty inventory answers a load error. */
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

public class MTGMediaView extends FrameLayout {
    private boolean allowFullScreen;
    private Campaign campaign;
    private OnMTGMediaViewListener listener;

    public MTGMediaView(Context context) {
        super(context);
    }

    public void setIsAllowFullScreen(boolean allow) {
        this.allowFullScreen = allow;
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
        this.listener = listener;
    }

    public OnMTGMediaViewListener getOnMediaViewListener() {
        return listener;
    }
}
