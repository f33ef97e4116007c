package display.layout.sdk.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: session lifecycle from AdController.activityResumed/activityPaused. The first resume starts
 * a session and its "open" report reaches the tracking endpoint; 2 s after the last pause the
 * session ends with a "close" report.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionLifecycleTest extends AdServerTestBase {
    void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // The SDK's handlers post their work with delays on the scheduler's clock: let it run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    boolean reported(String event) {
        for (AdServer.Hit hit : server.hits("/events")) {
            if (hit.body.contains("\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sessionStartAndEndAreReported() throws Exception {
        AdController controller = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        await("no config", () -> controller.ready && controller.getServingConfig() != null);

        controller.activityResumed();
        await("no open report", () -> reported("open"));
        assertFalse(reported("close"));

        controller.activityPaused();
        await("no close report", () -> reported("close"));
    }
}
