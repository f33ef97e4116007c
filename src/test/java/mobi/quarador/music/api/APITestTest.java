/*
 * Opens the API test bench against the local backend, taps its get-posts button and compares the
 * post ids it lists with the server's store.
 */
package mobi.quarador.music.api;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.ScreenTestBase;

/** The API test bench (started by its manifest entry): its buttons call the backend and show what came back. */
@RunWith(RobolectricTestRunner.class)
public class APITestTest extends ScreenTestBase {

    @Test
    public void getPostsListsTheBackendsPostIds() {
        APITest bench = Robolectric.buildActivity(APITest.class,
                new Intent(RuntimeEnvironment.getApplication(), APITest.class)).setup().get();

        bench.getPostsButton.performClick();
        // Waits for the answer, which fills spinnerItems.
        idleUntil(() -> !bench.spinnerItems.isEmpty());

        List<String> ids = new ArrayList<>();
        server.getStore().posts.keySet().forEach(id -> ids.add(String.valueOf(id)));
        // Both lists are sorted, so only the set of ids is compared and not the order the backend
        // returns.
        ids.sort(null);
        List<String> shown = new ArrayList<>(bench.spinnerItems);
        shown.sort(null);
        assertEquals(ids, shown);
        // The spinner's adapter must show every collected item.
        assertEquals(bench.spinnerItems.size(), bench.postSpinner.getAdapter().getCount());
    }
}
