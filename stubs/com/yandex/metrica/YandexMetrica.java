/* Stand-in for the Yandex mobile ads SDK (2.x) and AppMetrica (3.x), not served on Maven Central: only the members the mediation adapters call. No network: a load is filled or not as MobileAds.fill says. */
package com.yandex.metrica;

import android.content.Context;

public final class YandexMetrica {
    private static volatile YandexMetricaConfig config;

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
    }

    public static boolean isActivated() {
        return config != null;
    }
}
