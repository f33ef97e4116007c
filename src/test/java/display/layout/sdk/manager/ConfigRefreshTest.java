package display.layout.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import display.layout.ConfigUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rule: the remote config is fetched when none is held, then not again until its check_interval
 * has passed, even when the geo lookup that follows fails (the stand-in has no geo answer: 404);
 * a failed fetch leaves it due.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigRefreshTest extends AdServerTestBase {
    @Test
    public void configIsRefetchedOnlyWhenDue() throws Exception {
        AdController controller = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        long deadline = System.currentTimeMillis() + 10000;
        while (!(controller.ready && !server.hits("/api/1/geoinfo").isEmpty()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ConfigUpdater updater = controller.adController.sessionState;
        assertEquals(1, server.hits("/cdn/adcfg").size());
        assertFalse(updater.shouldUpdateNow());

        controller.adConfig.timeSource.offsetMillis = controller.adConfig.getRemoteConfig().checkInterval;
        assertTrue(updater.shouldUpdateNow());
        server.failNext("/cdn/adcfg", 1);
        updater.flush();
        assertEquals(2, server.hits("/cdn/adcfg").size());
        assertTrue(updater.shouldUpdateNow());
        updater.flush();
        assertEquals(3, server.hits("/cdn/adcfg").size());
        assertFalse(updater.shouldUpdateNow());
    }
}
