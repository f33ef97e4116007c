/*
 * Checks that losing the network part-way through a creative download pauses the download queue
 * and cancels that download, and that getting the network back finishes it. The setup stores a
 * campaign that still needs its image and a matching ad response, then starts a preload. The test
 * holds the server's lock so the image request stays unanswered while a disconnect broadcast goes
 * out. After the lock is released it checks that no partial file is left and the campaign is not
 * ready. Restoring the saved network must then re-fetch the image and make the campaign ready with
 * the exact bytes.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.mediation.RepoDbHelper;
import ad.queue.AdData;
import adserver.AdServer;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.advertising.AdManager;
import app.advertising.DeviceInfo;
import display.layout.DownloadManager;
import display.layout.sdk.manager.AdController;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job: network lifecycle. Android's connectivity broadcast reaches the SDK's receiver: the network
 * going away during a creative download pauses the download queue and calls the running download
 * off; its coming back resumes the queue and reschedules the prefetch, which downloads the creative
 * again, so the campaign gets ready.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
    AdSdkFixture fixture;

    @Before
    public void setUp() throws Exception {
        // The prefetch config uses a default group of depth 1 and allows image fetches in the
        // foreground on WIFI and CELLULAR alike, so the preload fetches the image asset.
        fixture = new AdSdkFixture(config -> config.put("prefetch_config", new JSONObject(
                "{\"default_group_policy\":{\"name\":\"default\",\"policies\":[{\"depth\":1}]},"
                + "\"foreground_fetch_policies\":[{\"name\":\"WIFI\",\"value\":[\"image\"]},{\"name\":\"CELLULAR\",\"value\":[\"image\"]}]}")));
    }

    @After
    public void tearDown() {
        // Stops the fixture after each test so no server or SDK state carries into the next one.
        fixture.stop();
    }

    @Test
    public void lostNetworkPausesDownloadAndRegainedOneFinishesIt() throws Exception {
        AdServer server = fixture.server;
        AdController sdk = fixture.sdk;
        byte[] image = new byte[40000];
        // A non-constant byte pattern lets the final array compare catch reordered or truncated
        // data; for example, i = 9 gives 279, stored as byte 23. The length of 40000 matches the
        // asset's declared size.
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        server.put("/creative/c6.jpg", "image/jpeg", image);
        RepoDbHelper db = new RepoDbHelper(RuntimeEnvironment.getApplication());
        RepoDbHelper.CampaignRow row = new RepoDbHelper.CampaignRow();
        row.campaignId = "c6";
        // NEED_CREATIVE keeps the campaign not ready until its image is on disk; the isReady
        // checks below depend on this.
        row.status = AdData.CampaignStatus.NEED_CREATIVE.ordinal();
        db.saveCampaign(row);
        db.insertResponse("{\"id\":6,\"campaign_id\":\"c6\",\"creative_id\":\"cr6\",\"format\":\"SPLASH2_IMAGE_GENERAL_L\","
                + "\"groups\":[\"full\"],\"assets\":{\"image1\":{\"type\":\"image\",\"url\":\"" + server.url("/creative/c6.jpg")
                + "\",\"size\":40000,\"width\":640,\"height\":360,\"updated_time\":1}}}");
        // Refresh loads the stored response into adList; later steps read entry 0, so the test
        // waits for exactly one entry.
        sdk.requestManager.refresh();
        assertTrue(AdSdkFixture.idleUntil(() -> sdk.requestManager.adList.size() == 1));

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The connected network is kept so it can be restored after the disconnect.
        NetworkInfo network = manager.getActiveNetworkInfo();
        DownloadManager downloads = sdk.adController.loader.mDownloadMgr;
        RequestInfo preload = new RequestInfo();
        preload.setPlacement("level_end");
        // The stand-in reads what it serves under its own lock: holding it holds the answer while the
        // network goes away.
        synchronized (server) {
            sdk.preloadAds(new RequestInfo[] {preload}, 0);
            // Waiting for the first hit means the download is already in flight when the network
            // drops.
            assertTrue(AdSdkFixture.idleUntil(() -> server.hits("/creative/c6.jpg").size() == 1));
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The pause must be seen while the server's answer is still held back, so this wait
            // stays inside the synchronized block.
            assertTrue("download queue not paused", AdSdkFixture.idleUntil(() -> downloads.paused));
        }
        // The download under way was called off: its part is dropped and the campaign still waits.
        File dir = new File(AdManager.getInstance(app).getDir());
        // Once the lock is released, the cancelled task has to clear mDownloadingTask rather than
        // finish writing the file.
        assertTrue(AdSdkFixture.idleUntil(() -> sdk.adController.loader.mDownloadingTask == null));
        // No .jpg in the SDK's dir shows that the partial download was deleted.
        assertEquals(0, dir.listFiles((d, name) -> name.endsWith(".jpg")).length);
        assertFalse(sdk.requestManager.adList.get(0).isReady());

        connectivity.setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("creative not finished", AdSdkFixture.idleUntil(() -> sdk.requestManager.adList.get(0).isReady()));
        assertFalse(downloads.paused);
        // Two hits: the cancelled request and the one made after reconnecting.
        assertEquals(2, server.hits("/creative/c6.jpg").size());
        // The saved file must match the generated pattern byte for byte.
        assertArrayEquals(image, Files.readAllBytes(dir.listFiles((d, name) -> name.endsWith(".jpg"))[0].toPath()));
    }
}
