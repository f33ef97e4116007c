/*
 * Serves VAST XML from a local AdServer and drives StringUtils.fetchVast through an AdClient
 * backed by a two-thread pool. Each fetch blocks on the latch in Result until one of its callbacks
 * runs. The wrapper test checks that a wrapper is followed to its inline ad and that the two are
 * merged into one campaign JSON. Another test checks that a percent skip offset becomes the same
 * milliseconds on every toJson call. The last test covers a POST body and the error codes for a
 * missing tag, an empty tag and a self-referencing tag. setUp gives each test a fresh server and
 * pool, and tearDown stops them.
 */
package app.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ad.vast.AdContext;
import ad.vast.VastAd;
import adserver.AdServer;
import display.layout.AdClient;
import display.layout.SdkContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: a VAST tag fetched from the stand-in ad server, wrappers followed, parsed to campaign JSON. */
@RunWith(RobolectricTestRunner.class)
public class VastFetchTest {

    /**
     * %1$s is the server base URL, reused for every tracker and for the media file. %% escapes the
     * percent sign, so String.format leaves a literal 50% offset.
     */
    static final String INLINE = "<VAST version=\"3.0\"><Ad id=\"ad-7\"><InLine><AdSystem>stand-in</AdSystem>"
            + "<AdTitle>Spot</AdTitle><Impression><![CDATA[%1$s/track/imp-inline]]></Impression>"
            + "<Error>%1$s/track/error</Error><Creatives><Creative id=\"cr-1\">"
            + "<Linear skipoffset=\"00:00:05\"><Duration>00:00:15.000</Duration><TrackingEvents>"
            + "<Tracking event=\"start\">%1$s/track/start</Tracking>"
            + "<Tracking event=\"progress\" offset=\"50%%\">%1$s/track/half</Tracking>"
            + "<Tracking event=\"progress\" offset=\"00:00:03\">%1$s/track/three</Tracking>"
            + "</TrackingEvents><VideoClicks><ClickThrough>https://advertiser.example/land</ClickThrough>"
            + "<ClickTracking>%1$s/track/click</ClickTracking></VideoClicks><MediaFiles>"
            + "<MediaFile type=\"video/mp4\" bitrate=\"800\" width=\"640\" height=\"360\">%1$s/creative/a.mp4</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    /**
     * The first %s is the next tag URL to follow and the second is the base for the wrapper's own
     * impression, so a wrapper can point either at the inline tag or at itself.
     */
    static final String WRAPPER = "<VAST version=\"3.0\"><Ad id=\"w-1\"><Wrapper><AdSystem>stand-in</AdSystem>"
            + "<VASTAdTagURI>%s</VASTAdTagURI><Impression>%s/track/imp-wrapper</Impression>"
            + "</Wrapper></Ad></VAST>";

    AdServer server;
    ExecutorService pool;
    AdClient http;

    /**
     * Holds the outcome of one fetch. Either callback counts the latch down, so fetch returns
     * after the first response or error.
     */
    static class Result implements AdContext {
        final CountDownLatch done = new CountDownLatch(1);
        JSONObject json;
        String raw;
        /**
         * Stays 0 unless onError runs.
         */
        int error = 0;

        @Override
        public void onResponse(JSONObject response, String rawVAST) {
            json = response;
            raw = rawVAST;
            done.countDown();
        }

        @Override
        public void onError(int errorCode, JSONObject rawVAST) {
            error = errorCode;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        // start(0) lets the server pick a free port; baseUrl() then gives the address that is put
        // into the templates.
        server = new AdServer().start(0);
        pool = Executors.newFixedThreadPool(2);
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        http = new AdClient(pool, new SdkContext(context, new ad.manager.EventBus(), 0,
                new display.layout.sdk.AdSettings(context.getCacheDir()), new display.layout.AdIdDispatcher(context)));
    }

    @After
    public void tearDown() {
        pool.shutdownNow();
        server.stop();
    }

    /**
     * A null body sends no request body. The 10-second wait fails the test, instead of hanging it,
     * if neither callback runs.
     */
    Result fetch(String url, String body) throws Exception {
        Result result = new Result();
        StringUtils.fetchVast(new VastAd(), http, url, new JSONObject(), result, body);
        assertTrue("no VAST result", result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void wrapperIsFollowedAndTheInlineAdParsed() throws Exception {
        String base = server.baseUrl();
        server.put("/vast/inline.xml", "application/xml", String.format(INLINE, base));
        server.put("/vast/wrapper.xml", "application/xml", String.format(WRAPPER, base + "/vast/inline.xml", base));

        Result result = fetch(base + "/vast/wrapper.xml", null);

        assertNotNull(result.json);
        JSONObject creative = result.json.getJSONObject("creative");
        // A duration of 00:00:15.000 becomes 15000 ms, and a skipoffset of 00:00:05 becomes 5000
        // ms.
        assertEquals(15000, creative.getLong("duration"));
        assertEquals(5000, creative.getLong("skip_offset"));
        assertEquals("cr-1", creative.getString("id"));
        JSONObject asset = creative.getJSONArray("assets").getJSONObject(0);
        assertEquals(base + "/creative/a.mp4", asset.getString("url"));
        assertEquals(640, asset.getInt("width"));
        assertEquals("https://advertiser.example/land", result.json.getString("redirect_url"));
        JSONObject trackers = result.json.getJSONObject("trackers");
        // One impression comes from the wrapper and one from the inline ad, so the wrapper's
        // trackers are carried into the result.
        assertEquals(2, trackers.getJSONArray("impression").length());
        JSONArray progress = trackers.getJSONArray("progress");
        // 50% of the 15000 ms duration is 7500; the 00:00:03 offset is 3000.
        assertEquals(7500, progress.getJSONObject(0).getLong("offset"));
        assertEquals(3000, progress.getJSONObject(1).getLong("offset"));
        // The wrapper tag and the inline tag are each requested exactly once.
        assertEquals(2, server.hits("/vast/").size());
    }

    @Test
    public void percentSkipOffsetIsTheSameOnEveryToJson() throws Exception {
        VastAd ad = new VastAd();
        ad.duration = 15000;
        ad.skippable = true;
        ad.skipOffset = 20;
        ad.skipOffsetIsPercent = true;
        // 20 percent of 15000 ms is 3000. Asserting twice shows that toJson leaves the stored
        // offset unchanged, so a second call gives the same value.
        assertEquals(3000, ad.toJson().getJSONObject("creative").getLong("skip_offset"));
        assertEquals(3000, ad.toJson().getJSONObject("creative").getLong("skip_offset"));
    }

    @Test
    public void postBodyIsSentAndFailuresAreReported() throws Exception {
        String base = server.baseUrl();
        server.put("/vast/inline.xml", "application/xml", String.format(INLINE, base));
        server.put("/vast/empty.xml", "application/xml", "<VAST version=\"3.0\"></VAST>");
        server.put("/vast/loop.xml", "application/xml", String.format(WRAPPER, base + "/vast/loop.xml", base));

        // The body is sent as the request body, as the recorded hit shows.
        assertNotNull(fetch(base + "/vast/inline.xml", "{\"slot\":1}").json);
        assertEquals("{\"slot\":1}", server.hits("/vast/inline.xml").get(0).body);
        // An HTTP 404 is reported as the error code itself.
        assertEquals(404, fetch(base + "/vast/missing.xml", null).error);
        assertEquals(100, fetch(base + "/vast/empty.xml", null).error);
        // A wrapper chain longer than MAX_VAST_WRAPPERS ends with VAST error 302.
        assertEquals(302, fetch(base + "/vast/loop.xml", null).error);
        // The wrapper that points at itself is requested one more time than the limit before the
        // fetch gives up.
        assertEquals(StringUtils.MAX_VAST_WRAPPERS + 1, server.hits("/vast/loop.xml").size());
    }
}
