/*
 * Each test seeds a new artist post with two supporters, 3 stars from the signed-in fan and 7 from
 * another fan. It then opens the board or its search with the post's feedId and waits until the
 * fan's row is visible. The board is expected to rank by stars, so the other fan comes first. A
 * second test taps a row right after the adapter reloads and expects the boost options to stay
 * hidden.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.BackendStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quarador.android.a541.R;

/** The supporters' ranking of an artist post, and the search in it. */
@RunWith(RobolectricTestRunner.class)
public class StarBoardActivityTest extends ScreenTestBase {

    private BackendStore.Post boostedPost() {
        BackendStore store = server.getStore();
        BackendStore.Post post = new BackendStore.Post();
        post.postId = store.nextId();
        // store.artistId makes the artist the post's author.
        post.authorId = store.artistId;
        store.posts.put(post.postId, post);
        BackendStore.User other = store.newUser("test:other" + System.nanoTime(), "Other Fan");
        store.addBoost(store.boosts, post.postId, fan.userId, 3, null);
        store.addBoost(store.boosts, post.postId, other.userId, 7, null);
        return post;
    }

    /** The board of a boosted post, once it lists its supporters. */
    private StarBoardActivity openBoard() {
        BackendStore.Post post = boostedPost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarBoardActivity.class)
                .putExtra("feedId", post.postId);
        StarBoardActivity activity = Robolectric.buildActivity(StarBoardActivity.class, intent).setup().get();
        // A filled list alone could pass before the rows are laid out; showsText also needs the
        // row to have room inside the list.
        idleUntil(() -> !activity.starList.isEmpty() && showsText(activity.recyclerView, "Test Fan"));
        return activity;
    }

    @Test
    public void boardListsSupportersMostStarsFirst() {
        StarBoardActivity activity = openBoard();

        assertTrue(showsText(activity.recyclerView, "Other Fan"));
        assertTrue(showsText(activity.recyclerView, "Test Fan"));
        assertEquals(2, activity.starList.size());
        assertEquals("Other Fan", activity.starList.get(0).getUserName());
        assertEquals(7, activity.starList.get(0).starCount);
        assertEquals(3, activity.starList.get(1).starCount);

        // a tap on a supporter's row opens the boost choices under it
        View row = activity.recyclerView.getChildAt(0);
        // Row 0 is the other fan's, the top supporter.
        row.findViewById(R.id.item_layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.vBoostOptionLayout).getVisibility());
    }

    @Test
    public void aTapOnARowAsTheBoardReloadsIsIgnored() {
        StarBoardActivity activity = openBoard();

        // the rows have no adapter position until the next layout pass
        activity.adapter.notifyDataSetChanged();
        // The same on-screen row is tapped before any layout pass runs.
        View row = activity.recyclerView.getChildAt(0);
        row.findViewById(R.id.item_layout).performClick();

        // The options layout stays GONE, so the tap was ignored rather than acted on.
        assertEquals(View.GONE, row.findViewById(R.id.vBoostOptionLayout).getVisibility());
    }

    @Test
    public void searchFindsASupporterByName() {
        BackendStore.Post post = boostedPost();
        // totalRank and lastRankStar match the seeded board: two supporters, the lowest with 3
        // stars.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarBoardSearchActivity.class)
                .putExtra("feedId", post.postId).putExtra("searchName", "Test")
                .putExtra("totalRank", 2).putExtra("lastRankStar", 3);
        StarBoardSearchActivity activity = Robolectric.buildActivity(StarBoardSearchActivity.class, intent).setup().get();
        idleUntil(() -> !activity.starList.isEmpty() && showsText(activity.recyclerView, "Test Fan"));

        assertTrue(showsText(activity.recyclerView, "Test Fan"));
        // The name Test matches only Test Fan, so Other Fan is left out.
        assertEquals(1, activity.starList.size());
        assertEquals("Test Fan", activity.starList.get(0).getUserName());
    }
}
