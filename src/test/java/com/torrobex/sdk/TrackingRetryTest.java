package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.in2wow.sdk.model.actions.TriggerResponse;

import adserver.AdServer;
import ads.tracking.cache.TrackingCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Job: third-party tracking with disk retry. A tracker's hit waits as a file in the "tracking"
 * dir: one that fails stays there and is sent again after the back-off (retry count from
 * tracking_config), and leaves the disk once delivered; a hit an earlier run left on disk
 * ("method\turi\theaders") is sent when the SDK's background task starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingRetryTest {
    AdSdkFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void failedHitStaysOnDiskAndIsSentLater() throws Exception {
        TrackingCache cache = new TrackingCache(fixture.sdk.adController.provider);
        File dir = cache.getCacheDir();
        fixture.server.failNext("/track/3p", 1);
        TriggerResponse.parse(new JSONObject().put("type", "third_party_tracking")
                .put("url", fixture.server.url("/track/3p"))).fire(cache);

        assertTrue(AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/3p").size() == 1));
        assertEquals(1, dir.list().length);
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/3p").size() == 2));
        assertTrue(AdSdkFixture.idleUntil(() -> dir.list().length == 0));

        try (FileOutputStream out = new FileOutputStream(new File(dir, "t_1_0"))) {
            out.write(("POST\t" + fixture.server.url("/track/left") + "\t{\"X-Partner\":\"p1\"}").getBytes(StandardCharsets.UTF_8));
        }
        fixture.sdk.adController.startBackgroundTask();
        assertTrue(AdSdkFixture.idleUntil(() -> dir.list().length == 0));
        AdServer.Hit left = fixture.server.hits("/track/left").get(0);
        assertEquals("POST", left.method);
        assertEquals("p1", left.headers.get("x-partner"));
    }
}
