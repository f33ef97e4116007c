package analytics.events;

import app.advertising.DebugLog;
import app.advertising.RedirectingHttpClient;
import display.layout.ServerUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the reporter's queued batches, oldest first, to the tracking endpoint as
 * {"events": [...]}, each with retries; a delivered batch leaves the disk queue (ReportCallback),
 * an undelivered one stays for the next flush.
 */
public class RetryTask implements Runnable {
    public final EventReporter reporter;

    public RetryTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        FileEventQueue queue = reporter.fileQueue;
        if (queue == null || reporter.endpoint == null || reporter.disabled) {
            return;
        }
        RedirectingHttpClient client = new RedirectingHttpClient(ServerUrls.developMode, null);
        for (String batch : queue.cutBatch()) {
            try {
                JSONArray events = new JSONArray();
                for (String line : queue.read(batch)) {
                    try {
                        events.put(new JSONObject(line));
                    } catch (JSONException e) {
                        // A damaged line is skipped so the rest of the batch can still be delivered.
                        DebugLog.logException(e);
                    }
                }
                JSONObject body = new JSONObject().put("events", events);
                if (!client.postJsonWithRetry(reporter.endpoint, body, new ReportCallback(queue, batch), ServerUrls.retryCount)) {
                    // The rest waits for the next flush, so batches stay in order.
                    return;
                }
            } catch (Exception e) {
                DebugLog.logException(e);
                return;
            }
        }
    }
}
