/*
 * Seeds boosts straight into the backend store: 9 stars from another fan on a post, and 2 on that
 * post plus 3 on a fan post from the signed-in fan, so 5 in all. It then opens the fan board and
 * waits until the other fan's row is actually visible.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quarador.android.a541.R;

/** The fan board as the drawer opens it: fans ranked by the stars they gave, then the fan's own rank. */
@RunWith(RobolectricTestRunner.class)
public class JalneNiaActivityTest extends ScreenTestBase {

    @Test
    public void boardRanksFansByStarsGivenAndAddsMyRank() {
        BackendStore store = server.getStore();
        BackendStore.User other = store.newUser("test:o" + System.nanoTime(), "Other Fan");
        long post = store.posts.keySet().iterator().next();
        long fanPost = store.fanPosts.keySet().iterator().next();
        store.addBoost(store.boosts, post, other.userId, 9, null);
        store.addBoost(store.boosts, post, fan.userId, 2, null);
        store.addBoost(store.fanBoosts, fanPost, fan.userId, 3, null);

        JalneNiaActivity activity = Robolectric.buildActivity(JalneNiaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.user_scroe_listView);
        // A filled adapter alone could pass before layout; showsText also needs the row to have
        // room on screen.
        idleUntil(() -> !activity.adapter.items.isEmpty() && showsText(list, "Other Fan"));

        // Three items: the two ranked fans, then the fan's own rank row appended last, rank 2
        // because 5 stars trail 9.
        assertEquals(3, activity.adapter.items.size());
        assertEquals("Other Fan", activity.adapter.items.get(0).nickName);
        assertEquals(1, activity.adapter.items.get(0).rank);
        assertEquals("Test Fan", activity.adapter.items.get(1).nickName);
        assertEquals(2, activity.adapter.items.get(2).rank);
        assertEquals(3, activity.adapter.getItemCount());
        assertTrue(showsText(list, "Other Fan"));
        assertTrue(showsText(list, "Test Fan"));
    }
}
