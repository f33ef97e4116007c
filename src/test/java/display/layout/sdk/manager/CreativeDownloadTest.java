/*
 * Drives the SDK through start-up, a hand-stored campaign and its response, two preloads of the
 * placement and a final load, all against the test server. Between stages it polls with
 * MediationSourceTest.idleUntil, because each stage's work is posted and finishes later. The first
 * preload leaves a 15000-byte part on disk. The second continues it, and the events list then
 * shows the load result.
 */
package display.layout.sdk.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.mediation.RepoDbHelper;
import ad.queue.AdData;
import adserver.AdServer;
import app.advertising.AdManager;
import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.InterstitialAd;
import com.torrobex.sdk.RequestInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: creative download with resume. A stored campaign waiting for its creative (NEED_CREATIVE)
 * is preloaded; the stand-in cuts the download off midway and the part is kept, so the next
 * preload resumes it with a Range request from the bytes on disk (206). The finished file is the
 * served image, and the campaign then serves.
 */
@RunWith(RobolectricTestRunner.class)
public class CreativeDownloadTest extends AdServerTestBase {
    /**
     * Listener callbacks are recorded in order, and errors carry their code, so the final string
     * comparison rejects any error before or after the load.
     */
    final List<String> events = new ArrayList<>();

    @Test
    public void interruptedDownloadResumes() throws Exception {
        // The group "full" owns placement level_end and accepts images. The stored response below
        // names the same group, which is what ties campaign c6 to this placement.
        serveConfig("{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]}", "\"image\"");
        // The bytes depend on the index rather than being all zeros, so the final byte comparison
        // can tell a correctly joined file from a blank or misplaced one.
        byte[] image = new byte[40000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        server.put("/creative/c6.jpg", "image/jpeg", image);
        // The first fetch of the creative is cut after 15000 bytes, which is the part length the
        // first wait below expects to find on disk.
        server.cutNext("/creative/c6.jpg", 15000);
        AdController sdk = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        // The preload below needs the SDK ready, a serving config in place and the request
        // manager's network ready before it can act.
        assertTrue(MediationSourceTest.idleUntil(() -> sdk.ready && sdk.preloadManager.servingStrategy.adConfig != null
                && sdk.requestManager.networkReady));

        // Stored once the SDK is up, so only the preloads below fetch it.
        RepoDbHelper db = new RepoDbHelper(RuntimeEnvironment.getApplication());
        RepoDbHelper.CampaignRow row = new RepoDbHelper.CampaignRow();
        row.campaignId = "c6";
        // The status is stored as the enum's ordinal, so the row depends on the declared order of
        // CampaignStatus.
        row.status = AdData.CampaignStatus.NEED_CREATIVE.ordinal();
        db.saveCampaign(row);
        // The asset's size of 40000 must match the image length. Otherwise the resumed range end
        // and the finished file would disagree.
        db.insertResponse("{\"id\":6,\"campaign_id\":\"c6\",\"creative_id\":\"cr6\",\"format\":\"SPLASH2_IMAGE_GENERAL_L\","
                + "\"groups\":[\"full\"],\"assets\":{\"image1\":{\"type\":\"image\",\"url\":\"" + server.url("/creative/c6.jpg")
                + "\",\"size\":40000,\"width\":640,\"height\":360,\"updated_time\":1}}}");
        // The campaign was written straight to the database, so the request manager must reload
        // before adList holds it.
        sdk.requestManager.refresh();
        assertTrue(MediationSourceTest.idleUntil(() -> sdk.requestManager.adList.size() == 1));

        RequestInfo preload = new RequestInfo();
        preload.setPlacement("level_end");
        File dir = new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir());
        sdk.preloadAds(new RequestInfo[] {preload}, 0);
        // The cut part is on disk and the scheduler has heard of the failure.
        assertTrue(MediationSourceTest.idleUntil(() -> dir.listFiles((d, name) -> name.endsWith(".jpg")).length == 1
                && dir.listFiles((d, name) -> name.endsWith(".jpg"))[0].length() == 15000
                && sdk.adController.loader.mDownloadingTask == null));
        // The second preload finds the part on disk and asks only for the remaining bytes.
        sdk.preloadAds(new RequestInfo[] {preload}, 0);
        assertTrue(MediationSourceTest.idleUntil(() -> sdk.requestManager.adList.get(0).isReady()));

        List<AdServer.Hit> hits = server.hits("/creative/c6.jpg");
        assertEquals(2, hits.size());
        // The first request asks for the whole file, bytes 0 through 40000 - 1 = 39999.
        assertEquals("bytes=0-39999", hits.get(0).headers.get("range"));
        // The resumed request starts at 15000, the length of the kept part, and ends at the same
        // last byte, 39999.
        assertEquals("bytes=15000-39999", hits.get(1).headers.get("range"));
        // A single .jpg holding exactly the original bytes shows that the second part was appended
        // after the first rather than written as a new file.
        assertArrayEquals(image, Files.readAllBytes(dir.listFiles((d, name) -> name.endsWith(".jpg"))[0].toPath()));

        InterstitialAd ad = new InterstitialAd(RuntimeEnvironment.getApplication(), "level_end");
        ad.setAdListener(new InterstitialAd.InterstitialAdListener() {
            public void onAdLoaded(Ad a) { events.add("loaded"); }
            public void onAdClicked(Ad a) { }
            public void onAdImpression(Ad a) { }
            public void onAdMute(Ad a) { }
            public void onAdUnmute(Ad a) { }
            public void onInterstitialDismissed(Ad a) { }
            public void onInterstitialDisplayed(Ad a) { }
            public void onVideoEnd(Ad a) { }
            public void onError(Ad a, AdError error) { events.add("error " + error.getErrorCode()); }
            public void onVideoProgress(Ad a, int progress, int total) { }
            public void onVideoStart(Ad a) { }
        });
        ad.loadAd(3000);
        assertTrue(MediationSourceTest.idleUntil(() -> !events.isEmpty()));
        // Comparing the whole list rules out an error reported alongside the load.
        assertEquals("[loaded]", events.toString());
        assertEquals("c6", ad.getCampaignId());
    }
}
