/*
 * Writes campaign rows and responses straight into the repository database through RepoDbHelper,
 * then lets an AdController sync and checks which responses, prefetch states and list entries
 * survive. One campaign is marked as on screen, showing it outlives the first sync and goes on the
 * next. Two further tests need no sync. One parses a video asset under a Turkish locale; the other
 * builds an AdRepository by hand and checks readiness by placement and creative id.
 */
package display.layout.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ad.manager.EventBus;
import ad.mediation.AdRepository;
import ad.mediation.RepoDbHelper;
import ad.queue.AdData;
import app.asset.AdField;
import display.layout.AdIdDispatcher;
import display.layout.SdkContext;
import display.layout.sdk.AdSettings;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: campaign sync and expiry. The campaigns stored in ce-repo.db become the repository's list
 * when the SDK syncs (AdRepository.refresh); a campaign past its end time or its expiry loses its
 * stored response and prefetch state, and the next sync's list holds the live campaign only.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignSyncTest extends AdServerTestBase {
    /**
     * Saves a READY row, then a response whose id is the name's length ("live" gives 4). The extra
     * fields, which start with a comma, are spliced in before the closing brace.
     */
    static void store(RepoDbHelper db, String campaignId, String extra) {
        RepoDbHelper.CampaignRow row = new RepoDbHelper.CampaignRow();
        row.campaignId = campaignId;
        row.status = AdData.CampaignStatus.READY.ordinal();
        db.saveCampaign(row);
        db.insertResponse("{\"id\":" + campaignId.length() + ",\"campaign_id\":\"" + campaignId
                + "\",\"creative_id\":\"cr-" + campaignId + "\",\"format\":\"VIDEO\"" + extra + "}");
    }

    @Test
    public void syncKeepsLiveCampaignsAndDropsExpiredOnes() throws Exception {
        long now = System.currentTimeMillis();
        RepoDbHelper db = new RepoDbHelper(RuntimeEnvironment.getApplication());
        // 86400000 ms is one day: live ends tomorrow, ended and onscreen ended yesterday, and
        // expired2 has an expiry of yesterday instead of an end time.
        store(db, "live", ",\"end_time\":" + (now + 86400000L));
        store(db, "ended", ",\"end_time\":" + (now - 86400000L));
        store(db, "expired2", ",\"expiry\":" + (now - 86400000L));
        store(db, "onscreen", ",\"end_time\":" + (now - 86400000L));

        AdController controller = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        long deadline = System.currentTimeMillis() + 30000;
        // One deadline covers all the waits in this test, 30 s from its start in total.
        while (!(controller.ready && controller.getServingConfig() != null) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // An ended campaign on screen stays until its view is gone.
        AdData shown = AdData.fromJson(new JSONObject("{\"id\":8,\"campaign_id\":\"onscreen\"}"));
        // notifyAdAttached(true) marks onscreen as attached before the sync runs.
        controller.notifyAdAttached(true, shown);
        controller.requestManager.refresh();
        // Two responses stay: live, and onscreen because it is still attached; ended and expired2
        // lose theirs.
        while (db.getResponses().size() != 2 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(db.getResponses().valueAt(0).contains("\"live\""));
        assertTrue(db.getResponses().valueAt(1).contains("\"onscreen\""));
        // Prefetch states follow the responses, so two remain, one of them live's.
        assertEquals(2, controller.requestManager.prefetchStates.size());
        assertTrue(controller.requestManager.prefetchStates.containsKey("live"));

        // With the view gone the next sync drops it, and the one after builds the list from what
        // is stored: the live campaign alone.
        controller.notifyAdAttached(false, shown);
        // This sync drops onscreen now that it is detached, leaving a single stored response.
        controller.requestManager.refresh();
        while (db.getResponses().size() != 1 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        controller.requestManager.refresh();
        while (controller.requestManager.adList.size() != 1 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // campaignId is read as a field of the list entry.
        assertEquals(1, controller.requestManager.adList.size());
        assertEquals("live", controller.requestManager.adList.get(0).campaignId);
    }

    @Test
    public void aCampaignKeepsItsVideoOnATurkishPhone() throws Exception {
        Locale locale = Locale.getDefault();
        // The asset key and type are both "video", and a Turkish locale changes how case
        // conversion maps the letter i, so locale-dependent lookup would lose the asset.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            AdData ad = AdData.fromJson(new JSONObject("{\"id\":9,\"campaign_id\":\"c9\",\"format\":\"SPLASH2_VIDEO_GENERAL\","
                    + "\"assets\":{\"video\":{\"type\":\"video\",\"updated_time\":1,\"size\":64,\"width\":360,"
                    + "\"height\":640,\"duration\":3000,\"url\":\"http://cdn.example/v.mp4\"}}}"));
            assertNotNull(ad.getAsset(AdField.VIDEO));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aPrefetchedCampaignIsReadyForItsPlacement() throws Exception {
        // Built by hand with its own EventBus and AdSettings; no AdController or server is
        // involved.
        SdkContext sdk = new SdkContext(RuntimeEnvironment.getApplication(), new EventBus(), 0, new AdSettings(null),
                new AdIdDispatcher(RuntimeEnvironment.getApplication()));
        AdRepository repository = new AdRepository(sdk, new EventBus(), new AdSettings(null));
        AdRepository.setAdList(repository, Collections.singletonList(AdData.fromJson(
                new JSONObject("{\"id\":5,\"campaign_id\":\"c5\",\"creative_id\":\"cr5\",\"placement\":\"level_end\"}"))));
        RepoDbHelper.CampaignRow row = new RepoDbHelper.CampaignRow();
        // The row's campaignId is left unset; savePrefetchState takes the campaign id as its own
        // argument.
        row.status = AdData.CampaignStatus.READY.ordinal();
        repository.savePrefetchState("c5", row);

        // Readiness is asked by placement and creative id, cr5, not by campaign id.
        assertTrue(repository.isAdReady("level_end", "cr5"));
    }
}
