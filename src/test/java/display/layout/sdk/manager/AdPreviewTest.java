/*
 * Sends a preview-ready event straight to the AdController's event bus, once for each of two ad
 * spaces of different types, and waits for the matching toast text after each. The config served
 * before the controller is created decides which group counts as a splash.
 */
package display.layout.sdk.manager;

import static org.junit.Assert.assertTrue;

import ad.manager.EventBus;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Rule of the ad preview: when a campaign is ready for preview (TASK_DOWNLOAD_PREVIEW_OK), the
 * tester is told where to see it by the type of its ad space: an open splash asks to re-enter the
 * app, any other space to go to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPreviewTest extends AdServerTestBase {
    /**
     * Polls for up to 10 s, idling the main looper every 50 ms so the toast gets posted. Only the
     * latest toast is checked, by prefix, and false means the time ran out.
     */
    boolean toastSays(String start) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            String text = ShadowToast.getTextOfLatestToast();
            if (text != null && text.startsWith(start)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Both events carry the same campaign and format and differ only in group name, so the toast
     * text can depend on nothing but the group's type.
     */
    void previewReady(AdController controller, String group) {
        Bundle event = new Bundle();
        event.putInt("type", EventBus.Event.TASK_DOWNLOAD_PREVIEW_OK.ordinal());
        event.putString("ADPROFILE", "{\"id\":3,\"campaign_id\":\"p3\",\"format\":\"SPLASH2_WEBVIEW\",\"groups\":[\"" + group + "\"]}");
        controller.adController.bus.onEvent(event);
    }

    @Test
    public void previewToastFollowsTheSpaceType() throws Exception {
        JSONObject config = new JSONObject(server.configJson());
        config.put("placement_hierarchy", new JSONObject("{\"updated_time\":1,\"groups\":["
                + "{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]},"
                + "{\"name\":\"feed\",\"type\":\"STREAM\",\"placements\":[\"feed_top\"]}]}"));
        // Served before getInstance, so the controller's first config already holds both groups.
        server.put("/cdn/adcfg", "application/json", config.toString());
        AdController controller = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        long deadline = System.currentTimeMillis() + 10000;
        // Waits without asserting until the controller is ready and preview is enabled; if that
        // never happens, the toast checks below fail instead.
        while (!(controller.ready && controller.adConfig.isPreviewEnabled()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        previewReady(controller, "full");
        assertTrue(toastSays("Open Splash for preview is ready"));
        // Sent after the first toast has been seen, so the latest toast is this event's.
        previewReady(controller, "feed");
        assertTrue(toastSays("Ads for preview is ready"));
    }
}
