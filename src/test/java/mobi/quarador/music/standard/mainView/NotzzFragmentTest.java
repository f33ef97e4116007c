/*
 * Checks the artist feed tab of MainActivity against the test backend's stored posts. Each test
 * puts posts into the shared store, starts the activity, and polls the app-wide post view model
 * until the wanted number of posts has arrived. Only then does it find the feed fragment and check
 * its paging or its rows. The helpers `feed` and `posts` read that same view model, so both tests
 * depend on the data reaching it before any assertion runs.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import backend.BackendStore;
import mobi.quarador.music.standard.MainActivity;
import model.feed.FeedPostBean;
import mobi.quarador.music.standard.ScreenTestBase;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The artist feed tab of MainActivity: the first page, then the next page on load-more; a video post. */
@RunWith(RobolectricTestRunner.class)
public class NotzzFragmentTest extends ScreenTestBase {

    @Test
    public void feedTabLoadsPagesOfThree() {
        // Adds two old posts by the store's artist. The first page is still awaited at three
        // posts, so these two join whatever the store already holds.
        for (int i = 0; i < 2; i++) {
            BackendStore.Post post = new BackendStore.Post();
            post.postId = server.getStore().nextId();
            post.authorId = server.getStore().artistId;
            post.message = "older " + i;
            post.createdAt = 1000L + i;
            server.getStore().posts.put(post.postId, post);
        }
        // `setup()` takes the activity through create, start and resume, which starts the first
        // feed request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idleUntil(() -> posts() == 3);
        NotzzFragment feed = feed(activity);
        assertNotNull(feed);
        assertEquals(3, posts());

        // Asks the fragment for the next page by hand, as a list scrolled to its end would.
        feed.onLoadMore();
        // The second page can only bring posts the store has. With three posts stored, min(6, 3) =
        // 3, so the count stays at three; with seven or more it reaches six.
        int expected = Math.min(6, server.getStore().posts.size());
        idleUntil(() -> posts() == expected);

        assertEquals(expected, posts());
        // One load-more must move `startIndex` to 6, whatever the second page returned.
        assertEquals(6, feed.startIndex);
    }

    @Test
    public void aVideoPostShowsItsThumbnailAndPlayButton() {
        // A single video post stamped with the current time, with a media file and a separate
        // preview image.
        BackendStore.Post post = new BackendStore.Post();
        post.postId = server.getStore().nextId();
        post.authorId = server.getStore().artistId;
        post.postType = "VIDEO";
        post.message = "new video";
        post.mediaUrl = "/uploads/clip.mp4";
        post.photoUrl = "/uploads/clip.png";
        post.createdAt = System.currentTimeMillis();
        server.getStore().posts.put(post.postId, post);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        NotzzFragment feed = feed(activity);
        // Waits until the post's message is drawn in the list; only then can the thumbnail and
        // play icon be looked up in the list's rows.
        idleUntil(() -> showsText(feed.notzzListView, "new video"));

        assertTrue(showsText(feed.notzzListView, "new video"));
        // A thumbnail with non-zero width and height shows the video's preview row was actually
        // laid out, not only inflated.
        View thumbnail = feed.notzzListView.findViewById(R.id.video_thumbnail);
        assertTrue(thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0);
        assertEquals(View.VISIBLE, feed.notzzListView.findViewById(R.id.ivVideoPlay).getVisibility());
    }

    /**
     * Returns the feed fragment among those the activity's fragment manager holds, or null if
     * there is none. It first waits for at least one post, so the feed has been created and has
     * loaded.
     */
    private static NotzzFragment feed(MainActivity activity) {
        idleUntil(() -> posts() > 0);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NotzzFragment) {
                return (NotzzFragment) fragment;
            }
        }
        return null;
    }

    private static int posts() {
        // Reads the post list from the view model held by the application instance, which the feed
        // fragment also fills.
        List<FeedPostBean> posts = SysApplication.instance.getPostViewModel().getPostsLiveData().getValue();
        // The LiveData holds null before the first load, and that counts as zero posts.
        return posts == null ? 0 : posts.size();
    }
}
