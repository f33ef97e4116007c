/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.os.Build;

import com.appodeal.ads.networks.AdColonyNetwork;
import com.appodeal.ads.networks.AdMobNetwork;
import com.appodeal.ads.networks.AmazonNetwork;
import com.appodeal.ads.networks.AppLovinNetwork;
import com.appodeal.ads.networks.AppodealXNetwork;
import com.appodeal.ads.networks.ChartboostNetwork;
import com.appodeal.ads.networks.FacebookNetwork;
import com.appodeal.ads.networks.FlurryNetwork;
import com.appodeal.ads.networks.InMobiNetwork;
import com.appodeal.ads.networks.MintegralNetwork;
import com.appodeal.ads.networks.MoPubNetwork;
import com.appodeal.ads.networks.MyTargetNetwork;
import com.appodeal.ads.networks.StartAppNetwork;
import com.appodeal.ads.networks.UnityAdsNetwork;
import com.appodeal.ads.networks.VungleNetwork;
import com.appodeal.ads.networks.YandexNetwork;

import java.util.HashMap;
import java.util.Map;

/** One ad network the core mediates; one instance per network name. */
public class AdNetwork {
    private static final Map<String, AdNetwork> networks = new HashMap<>();

    public final String name;
    private int disabledTypes;
    private int minApiLevel;

    protected AdNetwork(String name) {
        this.name = name;
    }

    /** The network of that name, made on first use; an unknown name gets a plain network. */
    public static synchronized AdNetwork get(String name) {
        AdNetwork network = networks.get(name);
        if (network == null) {
            network = create(name);
            networks.put(name, network);
        }
        return network;
    }

    /** Forgets every network and its switches; the next use makes them anew. */
    public static synchronized void clear() {
        networks.clear();
    }

    private static AdNetwork create(String name) {
        switch (name) {
            case "adcolony": return new AdColonyNetwork();
            case "admob": return new AdMobNetwork();
            case "amazon_ads": return new AmazonNetwork();
            case "applovin": return new AppLovinNetwork();
            case "appodealx": return new AppodealXNetwork();
            case "chartboost": return new ChartboostNetwork();
            case "facebook": return new FacebookNetwork();
            case "flurry": return new FlurryNetwork();
            case "inmobi": return new InMobiNetwork();
            case "mintegral": return new MintegralNetwork();
            case "mopub": return new MoPubNetwork();
            case "mailru": return new MyTargetNetwork();
            case "startapp": return new StartAppNetwork();
            case "unity_ads": return new UnityAdsNetwork();
            case "vungle": return new VungleNetwork();
            case "yandex": return new YandexNetwork();
            default: return new AdNetwork(name);
        }
    }

    public synchronized void disable(int adTypes) {
        disabledTypes |= adTypes;
    }

    public synchronized boolean isDisabled(int adType) {
        return (disabledTypes & adType) != 0;
    }

    /** Disabled for any ad type. */
    public synchronized boolean isDisabled() {
        return disabledTypes != 0;
    }

    public void setMinApiLevel(int level) {
        minApiLevel = Math.max(minApiLevel, level);
    }

    /** No load may start: the network is disabled or the device is older than the network needs. */
    public boolean isLoadBlocked() {
        return isDisabled() || Build.VERSION.SDK_INT < minApiLevel;
    }
}
