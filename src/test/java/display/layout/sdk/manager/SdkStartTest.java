/*
 * Starts the SDK through getInstance and polls the Robolectric main looper in 50 ms rounds. It
 * waits first until the controller is ready, then until the server has received a remote config
 * request.
 */
package display.layout.sdk.manager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job: SDK start-up and remote config fetch from its entry (AdController.getInstance) against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends AdServerTestBase {
    @Test
    public void startsAndBecomesReady() throws Exception {
        AdController controller = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        long deadline = System.currentTimeMillis() + 10000;
        while (!controller.ready && System.currentTimeMillis() < deadline) {
            // Without a duration, idleMainLooper runs only messages that are already due and
            // leaves delayed ones waiting.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("controller not ready", controller.ready);
        // The deadline is not reset, so both waits together share the single 10 s limit.
        while (server.hits("/cdn/adcfg").isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("remote config not fetched", !server.hits("/cdn/adcfg").isEmpty());
    }
}
