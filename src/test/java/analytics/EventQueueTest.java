package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.callback.ApiManager;
import api.callback.BackendTest;

/**
 * Analytics events: queued in the event store, uploaded (gzip + Base64) once the threshold is
 * reached, and dropped from the store when the server answers; none queued offline, without an
 * account, or past the queue limit.
 */
@RunWith(RobolectricTestRunner.class)
public class EventQueueTest extends BackendTest {
    private EventQueue queue;

    @Before
    public void setUp() {
        // the store of an earlier test's application is not this one's
        EventStore.instance = null;
        queue = EventQueue.getInstance();
        queue.init(RuntimeEnvironment.getApplication());
        ApiManager.getInstance().saveOldAccount("fan-account");
        queue.uploadThreshold = 2;
        queue.batchSize = 2;
        queue.queueLimit = 3;
    }

    @Test
    public void eventsAreUploadedAtTheThresholdAndThenDropped() throws Exception {
        assertTrue(queue.logEvent(EventQueue.EventType.TYPE_TO_FEED, null) > 0);
        assertEquals(1, queue.store.getCount());

        queue.logEvent(EventQueue.EventType.TYPE_TO_PLAYER, null);
        awaitOnMain(() -> queue.store.getCount() == 0);

        JSONArray sent = new JSONArray(server.getStore().events.get(server.getStore().events.size() - 1));
        assertEquals(2, sent.length());
        assertEquals(EventQueue.EventType.TYPE_TO_FEED.ordinal(), sent.getJSONObject(0).getInt("e"));
        assertEquals(EventQueue.EventType.TYPE_TO_PLAYER.ordinal(), sent.getJSONObject(1).getInt("e"));
        // the local id only selects what to drop; it is not sent
        assertTrue(sent.getJSONObject(0).isNull("event_id"));
    }

    @Test
    public void eventsAreNotQueuedOfflineOrWithoutAnAccount() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(-1L, queue.logEvent(EventQueue.EventType.TYPE_TO_VIDEO, null));

        shadowOf(manager).setActiveNetworkInfo(online);
        ApiManager.getInstance().saveOldAccount("");
        assertEquals(-1L, queue.logEvent(EventQueue.EventType.TYPE_TO_FEED, null));

        assertEquals(0, queue.store.getCount());
    }

    @Test
    public void aFullQueueDropsTheNewEvent() {
        queue.uploadThreshold = 100;
        for (int i = 0; i < 3; i++) {
            queue.logEvent(EventQueue.EventType.TYPE_TO_FEED, null);
        }

        assertEquals(-1L, queue.logEvent(EventQueue.EventType.TYPE_TO_ACTIVITY, null));
        assertEquals(3, queue.store.getCount());
    }
}
