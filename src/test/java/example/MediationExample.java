/*
 * Drives four ad formats through a mediation waterfall in one JVM. main runs a MediationServer,
 * gives it a two-entry waterfall per format under APP_KEY, exposes its URL through the
 * appodeal.url property and runs the nested Run test with JUnitCore. Run, under Robolectric, sets
 * the networks' fill switches, builds a host activity with two slots and initializes the core. For
 * each format it fetches the waterfall into that format's manager list and hands it to
 * loadWaterfall, which builds one adapter per entry from a name-to-constructor map and stops at
 * the first "loaded". Each manager keeps an event list that waitForAnswer polls and printEvents
 * reads from a saved offset.
 */
package example;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdData;
import com.appodeal.ads.AdEvent;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.adapters.AdMobBannerAdapter;
import com.appodeal.ads.adapters.AppLovinBannerAdapter;
import com.appodeal.ads.adapters2.AdMobRewardedAdapter;
import com.appodeal.ads.adapters2.VungleAdapter;
import com.appodeal.ads.banner.AdmobBannerAdapter;
import com.appodeal.ads.banner.StartAppBannerAd;
import com.appodeal.ads.interstitial.AdMobInterstitial;
import com.appodeal.ads.interstitial.StartAppInterstitialAdapter;
import com.appodeal.ads.utils.complaint.ComplaintReport;
import com.appodeal.ads.utils.complaint.ComplaintUtils;
import com.appodeal.ads.utils.complaint.ComplaintView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import mediationserver.MediationServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mediation adapters as the mediation core drives them, under Robolectric as the host: starts
 * the mediation server stand-in (stubs/mediationserver) on loopback with a waterfall for banner,
 * MREC, interstitial and rewarded video (AdMob first, which has no ad, then a network that fills),
 * points the core at it with the appodeal.url setting, and for each format does the core's part:
 * fetches the waterfall into the format's manager list, creates each network's adapter and loads
 * them in order until one is loaded, shows it in a host activity and prints the events the
 * adapters report. The shown banner gets the complaint flag, as the core puts it on.
 * Run: mvn -q test-compile exec:exec -Dstart.main=example.MediationExample (see the README).
 */
public final class MediationExample {

    /**
     * The same key is used in setWaterfall, initialize and every fetchWaterfall call, since the
     * server stores waterfalls by key and format.
     */
    static final String APP_KEY = "example-app-key";

    public static void main(String[] args) throws Exception {
        MediationServer server = new MediationServer().start();
        // Each entry's name must be a key in that format's adapter map in Run, because
        // loadWaterfall looks adapters up by name. With the first entry unfilled, each format
        // prints a failed first attempt and loads index 1.
        server.setWaterfall(APP_KEY, Appodeal.BANNER, new JSONArray("[{\"name\":\"admob\",\"admob_key\":\"ca-banner\"},"
                + "{\"name\":\"startapp\",\"app_id\":\"sa-1\"}]"));
        server.setWaterfall(APP_KEY, Appodeal.MREC, new JSONArray("[{\"name\":\"admob\",\"admob_key\":\"ca-mrec\"},"
                + "{\"name\":\"applovin\",\"applovin_key\":\"sdk-key\"}]"));
        server.setWaterfall(APP_KEY, Appodeal.INTERSTITIAL, new JSONArray("[{\"name\":\"admob\",\"admob_key\":\"ca-interstitial\"},"
                + "{\"name\":\"startapp\",\"app_id\":\"sa-1\"}]"));
        server.setWaterfall(APP_KEY, Appodeal.REWARDED_VIDEO, new JSONArray("[{\"name\":\"admob\",\"admob_key\":\"ca-rewarded\"},"
                + "{\"name\":\"vungle\",\"app_id\":\"v-app\",\"placement_id\":\"P1\",\"placements\":[\"P1\"]}]"));
        // Set before JUnitCore runs Run, which fetches every waterfall from
        // AppodealSettings.serverUrl.
        System.setProperty("appodeal.url", server.url());
        System.out.println("appodeal.url=" + server.url());
        try {
            // runClasses blocks until Run finishes and collects failures instead of throwing, so
            // the printing below always runs.
            org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("example failed: " + failure.getTrace());
            }
            // Prints each recorded waterfall request body, iterating a copy of the list.
            for (JSONObject request : new ArrayList<>(server.waterfallRequests)) {
                System.out.println("mediation server got: POST /get " + request);
            }
            // Exits with 0 only when Run passed, and with 1 otherwise.
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            // Stops the server when anything in the try block throws.
            server.stop();
        }
    }

    /** The core's side, with the app's host activity. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            // The networks' side (stand-ins): AdMob has no ad; StartApp, AppLovin (one MREC) and Vungle fill.
            StartAppAd.fill = true;
            // One MREC-sized ad is added for the one MREC load below.
            AppLovinSdk.inventory.add(new AppLovinAd(AppLovinAdSize.MREC, false));
            Vungle.fill = true;

            // The banner slot sits above the MREC slot in a vertical layout, and that layout
            // becomes the activity's content so shown views are attached to a window.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout layout = new LinearLayout(host);
            layout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout bannerSlot = new FrameLayout(host);
            FrameLayout mrecSlot = new FrameLayout(host);
            layout.addView(bannerSlot);
            layout.addView(mrecSlot);
            host.setContentView(layout);
            Appodeal.initialize(host, APP_KEY, Appodeal.BANNER | Appodeal.MREC | Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO, false);

            // Each format keeps its waterfall and events in a different manager with its own field
            // names: AdManager3 for banners, AdManager for MREC, AdManager4 for interstitials and
            // AdManager2 for rewarded video. Each block therefore passes its own lists to the
            // shared helpers.
            AdManager3.adUnits.addAll(AdUnit.fetchWaterfall(AppodealSettings.serverUrl, APP_KEY, Appodeal.BANNER));
            // Constructors are keyed by the waterfall entries' name field, and loadWaterfall
            // creates a fresh adapter from them for each attempt.
            Map<String, Function<AdAdapterConfig, AdNetworkBase>> banners = Map.of("admob", AdmobBannerAdapter::new, "startapp", StartAppBannerAd::new);
            // The lambda supplies the format's load call with the host, the entry index and the
            // format, so one generic loop serves all four adapter types.
            int banner = loadWaterfall("banner", Appodeal.BANNER, AdManager3.adUnits, AdManager3.events.events, banners,
                    (adapter, index) -> adapter.load(host, index, Appodeal.BANNER));
            if (banner >= 0) {
                // Takes the adapter that reported loaded at that index. The event count is then
                // saved so that only events caused by showing get printed.
                AdNetworkBase adapter = (AdNetworkBase) AdManager3.events.getLoaded(banner);
                int from = AdManager3.events.events.size();
                bannerSlot.addView(adapter.getView());
                adapter.show(host, banner, new AdManager3.AdData(banner), false, null);
                // The core's complaint flag on the shown banner, in its container; showComplaintView
                // leaves it GONE for the core to show.
                String network = AdManager3.adUnits.get(banner).name;
                // The report carries the network name, the ad id and a label built from the entry
                // index, such as banner#1 when the second entry filled. The returned flag is GONE,
                // so setVisibility makes it visible.
                ComplaintView flag = ComplaintUtils.showComplaintView(host, new ComplaintReport(network, "default", adapter.getAdId(),
                        "banner#" + banner, Appodeal.BANNER), adapter.getView(), Appodeal.BANNER, bannerSlot);
                flag.setVisibility(View.VISIBLE);
                printEvents("banner", AdManager3.adUnits, AdManager3.events.events, from);
                // isShown is true only when the flag and every ancestor are visible and the view
                // is attached, so it checks the whole chain up to the window.
                System.out.println("banner: complaint flag on the " + network + " banner, " + (flag.isShown() ? "visible" : "hidden"));
            }

            // MREC entries are wrapped in AdData from each unit's name and json, which
            // loadWaterfall then reads as AdUnit entries.
            for (AdUnit unit : AdUnit.fetchWaterfall(AppodealSettings.serverUrl, APP_KEY, Appodeal.MREC)) {
                AdManager.requests.add(new AdData(unit.name, unit.json));
            }
            Map<String, Function<AdAdapterConfig, AdAdapter>> mrecs = Map.of("admob", AdMobBannerAdapter::new, "applovin", AppLovinBannerAdapter::new);
            int mrec = loadWaterfall("MREC", Appodeal.MREC, AdManager.requests, AdManager.events.events, mrecs,
                    (adapter, index) -> adapter.load(host, index, Appodeal.MREC));
            if (mrec >= 0) {
                AdAdapter adapter = (AdAdapter) AdManager.events.getLoaded(mrec);
                int from = AdManager.events.events.size();
                mrecSlot.addView(adapter.getView());
                adapter.show(host, mrec, false);
                printEvents("MREC", AdManager.requests, AdManager.events.events, from);
            }

            AdManager4.adConfigs.addAll(AdUnit.fetchWaterfall(AppodealSettings.serverUrl, APP_KEY, Appodeal.INTERSTITIAL));
            Map<String, Function<AdAdapterConfig, AdNetworkBase2>> interstitials = Map.of("admob", AdMobInterstitial::new, "startapp", StartAppInterstitialAdapter::new);
            int interstitial = loadWaterfall("interstitial", Appodeal.INTERSTITIAL, AdManager4.adConfigs, AdManager4.events.events, interstitials,
                    (adapter, index) -> adapter.load(host, index, Appodeal.INTERSTITIAL));
            if (interstitial >= 0) {
                int from = AdManager4.events.events.size();
                // Shows through the manager's instance by entry index. The idle runs the work that
                // show posted, so its events are recorded before printing.
                AdManager4.getInstance().getLoaded(interstitial).show(host, interstitial);
                ShadowLooper.idleMainLooper();
                printEvents("interstitial", AdManager4.adConfigs, AdManager4.events.events, from);
            }

            AdManager2.adUnits.addAll(AdUnit.fetchWaterfall(AppodealSettings.serverUrl, APP_KEY, Appodeal.REWARDED_VIDEO));
            Map<String, Function<AdAdapterConfig, NetworkAdapter>> rewarded = Map.of("admob", AdMobRewardedAdapter::new, "vungle", VungleAdapter::new);
            // The rewarded video manager's events live on its instance, not on a static events
            // holder as in the other three managers.
            int video = loadWaterfall("rewarded video", Appodeal.REWARDED_VIDEO, AdManager2.adUnits, AdManager2.getInstance().events, rewarded,
                    (adapter, index) -> adapter.load(host, index, Appodeal.REWARDED_VIDEO));
            if (video >= 0) {
                int from = AdManager2.getInstance().events.size();
                AdManager2.getInstance().show(host, video);
                ShadowLooper.idleMainLooper();
                printEvents("rewarded video", AdManager2.adUnits, AdManager2.getInstance().events, from);
            }
        }
    }

    /**
     * A load callback that may throw, so loadWaterfall can call adapters that share no common
     * type.
     */
    interface Loader<T> {
        void load(T adapter, int index) throws Exception;
    }

    /**
     * Loads the waterfall's entries in order, each through its network's adapter, moving on at
     * "failed"; prints the events. The index of the entry that loaded, or -1.
     */
    static <T> int loadWaterfall(String format, int adType, List<? extends AdUnit> units, List<AdEvent> events,
            Map<String, Function<AdAdapterConfig, T>> adapters, Loader<T> loader) throws Exception {
        // For example, if index 0 reports failed, the loop tries index 1 and returns 1 if that
        // entry reports loaded. An entry that stays silent for 10 s yields null, and the loop
        // moves on as it does after a failure.
        for (int index = 0; index < units.size(); index++) {
            String network = units.get(index).name;
            // from marks where this attempt's events begin, so earlier attempts' events are
            // neither matched nor printed again.
            int from = events.size();
            // Builds a fresh adapter from AdNetwork.get(name) and the format. A name absent from
            // the map makes adapters.get return null, and apply then throws.
            loader.load(adapters.get(network).apply(new AdAdapterConfig(AdNetwork.get(network), adType)), index);
            String answer = waitForAnswer(events, from, index);
            printEvents(format, units, events, from);
            // Only "loaded" stops the waterfall; "failed" and null both move on to the next entry.
            if ("loaded".equals(answer)) {
                return index;
            }
        }
        // Returns -1 when no entry loaded, and each caller then skips showing.
        return -1;
    }

    /** "loaded" or "failed" once the entry's adapter reports it (at most 10 s of running the main looper). */
    static String waitForAnswer(List<AdEvent> events, int from, int index) throws Exception {
        // Each round runs the main looper, so adapter callbacks posted there can add their events
        // before the scan.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            for (int i = from; i < events.size(); i++) {
                AdEvent event = events.get(i);
                // Matching on index keeps a late event from an earlier entry from being taken as
                // this entry's answer; other event names are ignored.
                if (event.index == index && (event.name.equals("loaded") || event.name.equals("failed"))) {
                    return event.name;
                }
            }
            Thread.sleep(20);
        }
        // null means the 10 s passed with no loaded or failed event for this index.
        return null;
    }

    /** Prints the events from the given one on: format, network, event. */
    static void printEvents(String format, List<? extends AdUnit> units, List<AdEvent> events, int from) {
        for (int i = from; i < events.size(); i++) {
            AdEvent event = events.get(i);
            // An event whose index is outside the list, such as -1, prints "-" in place of a
            // network name.
            String network = event.index >= 0 && event.index < units.size() ? units.get(event.index).name : "-";
            System.out.println(format + ": " + network + " " + event.name);
        }
    }
}
