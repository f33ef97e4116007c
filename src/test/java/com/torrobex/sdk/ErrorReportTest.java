package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;
import app.advertising.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job: an SDK error reported on the bus (ErrorReporter.report, as the SDK's catch blocks do) goes
 * out as an "error" report with its reason and stack, through the file queue to the
 * tracking_config endpoint; an Error also shuts the SDK down.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    AdSdkFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** The report batch that carries the error of the given text. */
    String reportWith(String reason) {
        for (AdServer.Hit hit : fixture.server.hits("/events")) {
            if (hit.body.contains(reason)) {
                return hit.body;
            }
        }
        return null;
    }

    @Test
    public void sdkErrorReachesTheReportEndpoint() throws Exception {
        ErrorReporter.report(fixture.sdk.eventBus, new IllegalStateException("card view lost"));
        // The reporter flushes its queue on a timer of tracking_config.flush_interval (1 s).
        String reason = "java.lang.IllegalStateException: card view lost";
        assertTrue(AdSdkFixture.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return reportWith(reason) != null;
        }));
        JSONArray events = new JSONObject(reportWith(reason)).getJSONArray("events");
        JSONObject error = null;
        for (int i = 0; i < events.length(); i++) {
            if (reason.equals(events.getJSONObject(i).getJSONObject("props").optString("error_reason"))) {
                error = events.getJSONObject(i);
            }
        }
        assertEquals("error", error.getString("type"));
        assertEquals("local-crystal-id", error.getString("crystal_id"));
        assertTrue(error.toString(), error.getJSONObject("props").getJSONArray("error_stack").getString(0)
                .startsWith(ErrorReportTest.class.getName() + ".sdkErrorReachesTheReportEndpoint"));
        assertTrue(fixture.sdk.enabled);

        ErrorReporter.report(fixture.sdk.eventBus, new OutOfMemoryError());
        assertFalse(fixture.sdk.enabled);
    }
}
