/*
 * Exercises the complaint flow end to end. An ad view sits inside a container, and ComplaintUtils
 * shows the complaint flag for it with a report. Two taps open the form inside that container, and
 * tapping the form's third child submits. The test checks that the flag is marked submitted, the
 * form is detached, and the JSON carries the reason, the creative and a JPEG screenshot. It then
 * waits until the local MediationServer has received the report; the server is stopped in finally.
 */
package com.appodeal.ads.utils.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.appodeal.ads.AdTestSupport;
import com.appodeal.ads.AppodealSettings;

import mediationserver.MediationServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The complaint flow: flag tapped twice opens the form, a reason sends the report with a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintFormTest {

    @Test
    public void abusiveReportIsSentWithScreenshotAndFormCloses() throws Exception {
        Activity activity = AdTestSupport.start();
        MediationServer server = new MediationServer().start();
        AppodealSettings.serverUrl = server.url();
        try {
            FrameLayout container = new FrameLayout(activity);
            View ad = new View(activity);
            // Explicit 320x50 bounds, since a view that is never laid out has zero size.
            ad.layout(0, 0, 320, 50);
            container.addView(ad);
            ComplaintReport report = new ComplaintReport("admob", "default", "creative-7", "req-1", 512);
            ComplaintView flag = ComplaintUtils.showComplaintView(activity, report, ad, 512, container);

            flag.performClick();
            // The form is checked only after the second tap.
            flag.performClick();
            ComplaintForm form = flag.complaintForm;
            assertNotNull(form);
            assertEquals(container, form.getParent());

            // The child at index 2 is the reason that the assertions below expect to be "abusive".
            form.getChildAt(2).performClick();

            assertTrue(flag.submitted);
            assertNull(form.getParent());
            JSONObject sent = form.complaint;
            assertEquals("abusive", sent.getString("reason"));
            assertEquals("creative-7", sent.getString("creative"));
            assertEquals("image/jpeg", sent.getJSONObject("screenshot").getString("contentType"));
            assertTrue(sent.getJSONObject("screenshot").getString("body").length() > 0);
            // The form's JSON is checked at once, but delivery to the server is awaited, with the
            // request id taken from the report.
            AdTestSupport.idleUntil(() -> !server.complaints.isEmpty());
            assertEquals("req-1", server.complaints.get(0).getString("request_id"));
        } finally {
            server.stop();
        }
    }
}
