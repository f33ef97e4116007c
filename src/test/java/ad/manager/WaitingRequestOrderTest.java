package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.queue.AdRequest2;

import org.junit.Test;

/** Serving rule: requests waiting in a group are served in arrival order, preloads after real requests. */
public class WaitingRequestOrderTest {

    static AdRequest2 request(String name, boolean preload) {
        AdRequest2 request = new AdRequest2();
        request.name = name;
        request.loaded = preload;
        return request;
    }

    @Test
    public void realRequestEvictsPreloadsAndKeepsArrivalOrder() {
        ExpiringItemList waiting = new ExpiringItemList();
        waiting.add(request("preload", true));
        AdRequest2 first = request("first", false);
        waiting.add(first);
        // the preload waiting in the group is dropped once a real request arrives
        assertEquals(1, waiting.count());

        AdRequest2 second = request("second", false);
        waiting.add(second);
        waiting.add(request("first", false));
        assertEquals(2, waiting.count());
        assertSame(first, waiting.items.get(0));

        // a preload added later waits behind every real request
        AdRequest2 preload = request("later-preload", true);
        waiting.add(preload);
        assertSame(preload, waiting.items.get(2));

        assertTrue(waiting.remove(request("first", false)));
        assertFalse(waiting.remove(request("first", false)));
        assertSame(second, waiting.items.get(0));
    }
}
