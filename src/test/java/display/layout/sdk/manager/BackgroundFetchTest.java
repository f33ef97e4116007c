/*
 * Drives AdController through a host resume and pause, a session end and a background fetch
 * request, then checks the AlarmManager shadow and the /events hits on the test server. A fetch
 * report is recognized by its background_fetch marker and the 90 battery level the test sets up.
 * The count of such reports therefore tells the first fetch apart from the one the fired alarm
 * makes.
 */
package display.layout.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import com.torrobex.sdk.ScheduleReceiver;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: background fetch. Once the host's activity has paused and its session ended,
 * AdController.requestBackgroundFetch arms the alarm (ScheduleReceiver, background_fetch_interval
 * ahead) and reports the battery state (debug_tracking) to the tracking endpoint, with the events
 * queued before it; when Android fires the alarm, the receiver's fetch reports again and arms the
 * next alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundFetchTest extends AdServerTestBase {
    /**
     * JUnit runs the base class's server start first, and this config must be served before the
     * test creates the controller.
     */
    @Before
    public void setUp() throws Exception {
        JSONObject config = new JSONObject(server.configJson());
        config.getJSONObject("prefetch_config").put("disable_background_fetch", false).put("debug_tracking", true);
        server.put("/cdn/adcfg", "application/json", config.toString());
    }

    /**
     * Polls for up to 30 s, advancing the main looper 100 ms at a time, then asserts with the
     * given message.
     */
    void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    boolean reported(String event) {
        for (AdServer.Hit hit : server.hits("/events")) {
            if (hit.body.contains("\"type\":\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts /events hits that hold both markers; 90 is the percent that comes from the battery
     * broadcast in the test.
     */
    int fetchReports() {
        int count = 0;
        for (AdServer.Hit hit : server.hits("/events")) {
            if (hit.body.contains("\"background_fetch\"") && hit.body.contains("\"battery_level\":90")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void fetchAfterTheHostPausedAndFiredAlarmReport() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sticky, so later reads of the battery state get this intent: level 45 of scale 50 is 90
        // percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        AdController controller = AdController.getInstance(app, false);
        await("no config", () -> controller.ready && controller.getServingConfig() != null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        controller.activityResumed();
        // A resume before the pause gives the controller a session to end.
        controller.activityPaused();
        // The session ends 2 s after the last pause, on the host's clock.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        controller.requestBackgroundFetch();
        await("no alarm", () -> alarms.peekNextScheduledAlarm() != null);
        await("no first report", () -> fetchReports() == 1);
        assertTrue("queued close event not sent", reported("close"));
        // getNextScheduledAlarm removes the alarm it returns, so the later peek only succeeds once
        // a new alarm has been armed.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // One hour ahead of now, within a minute either way.
        assertEquals(3600000, alarm.triggerAtTime - System.currentTimeMillis(), 60000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ScheduleReceiver.class.getName(), fired.getComponent().getClassName());

        // Sending the PendingIntent delivers it to ScheduleReceiver, as Android would when the
        // alarm fires.
        alarm.operation.send();
        await("fired alarm did not fetch", () -> fetchReports() == 2);
        await("next alarm not armed", () -> alarms.peekNextScheduledAlarm() != null);
    }
}
