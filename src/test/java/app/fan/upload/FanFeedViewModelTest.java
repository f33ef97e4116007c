/*
 * Puts two fan posts in the backend store, opens MainActivity on the hub page and taps the
 * fan-feed button. It then waits until the dialog manager's feed LiveData holds at least two posts
 * and compares their ids with newest-first order. A second test adds a page to a freshly built
 * DalbeViaViewModel and checks that the page is kept. feeds() reads the shared LiveData into a
 * list of ids.
 */
package app.fan.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dalbevia.ui.SocialMediaFragment;
import backend.BackendStore;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ScreenTestBase;
import mobi.quarador.music.standard.application.SysApplication;
import model.feed.DalbeViaBean;
import quarador.android.a541.R;

/** The fan posts the fan tab observes (DalbeViaViewModel) are the backend's, newest first. */
@RunWith(RobolectricTestRunner.class)
public class FanFeedViewModelTest extends ScreenTestBase {

    @Test
    public void theFanTabFillsTheViewModelFromTheBackend() {
        List<Long> newestFirst = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            BackendStore.FanPost post = new BackendStore.FanPost();
            post.postId = server.getStore().nextId();
            post.authorId = fan.userId;
            post.type = 3;
            post.article = "fan post " + i;
            post.metadata = "{\"photo\":\"" + server.getBaseUrl() + "/uploads/p" + i + ".jpg\"}";
            // Adding i keeps the create times distinct, so post 1 is newer than post 0.
            post.createTime = System.currentTimeMillis() + i;
            server.getStore().fanPosts.put(post.postId, post);
            // Inserting at the front leaves the expected list newest first.
            newestFirst.add(0, post.postId);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        activity.scrollToPage(MainActivity.hubPosition);
        // The hub fragment's view may not exist right after scrolling, so the test idles until it
        // does before looking up the button.
        idleUntil(() -> activity.getFragmentAt(MainActivity.hubPosition).getView() != null);
        SocialMediaFragment hub = (SocialMediaFragment) activity.getFragmentAt(MainActivity.hubPosition);
        assertNotNull(hub);

        hub.onClick(hub.getView().findViewById(R.id.btnDalbeVia));
        idleUntil(() -> feeds().size() >= 2);

        // Only the first two ids are compared, so any later feed entries do not affect the result.
        assertEquals(newestFirst, feeds().subList(0, 2));
    }

    @Test
    public void aLaterPageIsAppendedToAFreshViewModel() {
        DalbeViaViewModel model = new DalbeViaViewModel(SysApplication.instance);
        DalbeViaBean post = new DalbeViaBean();
        post.postId = 7;
        model.addFeeds(Collections.singletonList(post));
        // Idling the main looper delivers any value posted to the LiveData before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, model.getFeeds().size());
    }

    private static List<Long> feeds() {
        List<Long> ids = new ArrayList<>();
        List<DalbeViaBean> feeds = SysApplication.instance.getDialogManager().getFeedsLiveData().getValue();
        // The LiveData value is null before the first load, and this case is read as an empty
        // feed.
        if (feeds != null) {
            for (DalbeViaBean feed : feeds) {
                ids.add(feed.postId);
            }
        }
        return ids;
    }
}
