/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.app.Activity;

import com.appodeal.ads.AdNetwork;
import com.mintegral.msdk.out.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

public class MintegralNetwork extends AdNetwork {
    public MintegralNetwork() {
        super("mintegral");
    }

    public void initialize(Activity activity, String appId, String appKey) {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        if (!sdk.isInitialized()) {
            sdk.init(sdk.getMTGConfigurationMap(appId, appKey), activity.getApplicationContext());
        }
    }
}
