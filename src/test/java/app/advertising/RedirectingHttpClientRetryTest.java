/*
 * Sends report batches from a FileEventQueue to a local AdServer, either through
 * RedirectingHttpClient.postJsonWithRetry with a ReportCallback tied to one batch, or through
 * EventReporter's RetryTask. AdServer can be told to fail the next posts to a path, and it records
 * each hit. The tests count the attempts and then check which batch files remain in the temporary
 * directory.
 */
package app.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;
import analytics.events.EventReporter;
import analytics.events.FileEventQueue;
import analytics.events.ReportCallback;
import analytics.events.RetryTask;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Retry of a report batch: a failed post is retried, and only a delivered batch leaves the disk queue. */
public class RedirectingHttpClientRetryTest {

    AdServer server;
    File dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, and url() builds addresses on it.
        server = new AdServer().start(0);
        dir = Files.createTempDirectory("events").toFile();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedPostIsRetriedAndTheSentBatchDeleted() throws Exception {
        FileEventQueue queue = new FileEventQueue(dir, 1 << 20);
        queue.append("{\"event\":\"open\"}");
        // cutBatch yields batch names, each a file name in dir, which the existence check below
        // relies on.
        String batch = queue.cutBatch().get(0);
        RedirectingHttpClient client = new RedirectingHttpClient(false, null);
        client.retryDelayMs = 10;
        server.failNext("/events", 1);

        JSONObject body = new JSONObject().put("events", queue.read(batch).get(0));
        // With one planned failure and up to 2 retries, the second post succeeds: two hits, a true
        // result, and the batch file is gone.
        assertTrue(client.postJsonWithRetry(server.url("/events"), body, new ReportCallback(queue, batch), 2));

        assertEquals(2, server.hits("/events").size());
        assertFalse(new File(dir, batch).exists());
        // Back-off grew by 5 s after the failure and is reset by the success.
        assertEquals(5000, client.retryDelayMs);
    }

    @Test
    public void undeliveredBatchStaysQueued() throws Exception {
        FileEventQueue queue = new FileEventQueue(dir, 1 << 20);
        queue.append("{\"event\":\"close\"}");
        String batch = queue.cutBatch().get(0);
        RedirectingHttpClient client = new RedirectingHttpClient(false, null);
        client.retryDelayMs = 10;
        server.failNext("/events", 5);

        // With 0 retries, the single failed post is final and the method returns false.
        assertFalse(client.postJsonWithRetry(server.url("/events"), new JSONObject(), new ReportCallback(queue, batch), 0));

        assertEquals(1, server.hits("/events").size());
        // A new queue over the same directory still finds the batch, so the batch was kept on
        // disk.
        List<String> left = new FileEventQueue(dir, 1 << 20).cutBatch();
        assertEquals(batch, left.get(0));
    }

    @Test
    public void aDamagedLineDoesNotHoldBackItsBatch() throws Exception {
        FileEventQueue queue = new FileEventQueue(dir, 1 << 20);
        // cut short, as by a process that died while appending
        queue.append("{\"event\":\"open\"");
        queue.append("{\"event\":\"close\"}");
        EventReporter reporter = new EventReporter();
        reporter.fileQueue = queue;
        reporter.endpoint = server.url("/events");

        new RetryTask(reporter).run();

        // The batch still goes out in one post, and that post carries the intact "close" line.
        assertEquals(1, server.hits("/events").size());
        assertTrue(server.hits("/events").get(0).body.contains("close"));
    }
}
