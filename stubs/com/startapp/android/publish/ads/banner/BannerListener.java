/* Stand-in for the StartApp SDK (3.x, com.startapp.android.publish; not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as StartAppAd.fill says. */
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onClick(View banner);
}
