/*
 * Puts a geo answer on the server before the SDK starts, then polls until GEO_ID resolves or 15 s
 * pass, and checks that one lookup filled both geo macros.
 */
package display.layout.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: geo lookup. After start-up the SDK asks the config's geographic endpoint, and the answer
 * (geo_group, geo_id) fills the GEO_ID and GEO_GROUP_ID macros of its tracking URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoLookupTest extends AdServerTestBase {
    @Before
    public void setUp() throws Exception {
        // @Before runs before the test's getInstance call, so the first lookup already finds this
        // answer. The numeric geo_id 42 is read back as the string "42".
        server.put("/api/1/geoinfo", "application/json",
                "{\"geo_group\":\"tw-north\",\"geo_id\":42,\"ip\":\"127.0.0.1\",\"tags\":[\"a\"]}");
    }

    @Test
    public void geoAnswerFillsTheGeoMacros() throws Exception {
        AdController controller = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        long deadline = System.currentTimeMillis() + 15000;
        while (!(controller.ready && controller.adConfig.macroMap != null
                && "42".equals(controller.adConfig.macroMap.resolve("GEO_ID"))) && System.currentTimeMillis() < deadline) {
            // Idling for 100 ms moves the looper clock forward, so delayed posts fall due. The
            // sleep lets real time pass between rounds.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, server.hits("/api/1/geoinfo").size());
        assertEquals("42", controller.adConfig.macroMap.resolve("GEO_ID"));
        assertEquals("tw-north", controller.adConfig.macroMap.resolve("GEO_GROUP_ID"));
    }
}
