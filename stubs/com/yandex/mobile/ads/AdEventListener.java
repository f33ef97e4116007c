/* Stand-in for the Yandex mobile ads SDK (2.x) and AppMetrica (3.x), not served on Maven Central: only the members the mediation adapters call. No network: a load is filled or not as MobileAds.fill says. */
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdLeftApplication();

    void onAdClosed();

    void onAdOpened();
}
