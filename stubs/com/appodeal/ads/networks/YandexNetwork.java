/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.os.Build;

import com.appodeal.ads.AdNetwork;

public class YandexNetwork extends AdNetwork {
    public YandexNetwork() {
        super("yandex");
    }

    /** Yandex ads need API 16 and may not run when the network is disabled. */
    public boolean isUnavailable() {
        return isDisabled() || Build.VERSION.SDK_INT < 16;
    }
}
