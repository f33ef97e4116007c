/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;
import android.os.Bundle;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;

/** The full-screen activity in-house interstitials are shown in. */
public class InterstitialActivity extends Activity {
    public static final String EXTRA_REQUEST_ID = "request_id";

    private MRAIDInterstitial mraidInterstitial;

    /** Shows the interstitial loaded for the request this activity was started for. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, -1);
        AdNetworkBase2 adapter = AdManager4.getInstance().getLoaded(requestId);
        if (adapter == null) {
            AdManager4.getInstance().onShowFailed(true);
            finish();
            return;
        }
        adapter.showInActivity(this, requestId);
    }

    public void setMraidInterstitial(MRAIDInterstitial interstitial) {
        this.mraidInterstitial = interstitial;
    }

    public MRAIDInterstitial getMraidInterstitial() {
        return mraidInterstitial;
    }
}
