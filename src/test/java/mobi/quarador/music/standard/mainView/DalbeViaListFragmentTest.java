package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.dalbevia.ui.SocialMediaFragment;
import backend.BackendStore;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ScreenTestBase;
import mobi.quarador.music.standard.application.SysApplication;
import model.feed.DalbeViaBean;
import quarador.android.a541.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fan tab's list: its posts show and open, and scrolling to its end loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class DalbeViaListFragmentTest extends ScreenTestBase {

    @Test
    public void theFanTabShowsItsPostsAndARowOpensThePost() {
        long newest = 0;
        for (int i = 0; i < 3; i++) {
            BackendStore.FanPost post = new BackendStore.FanPost();
            post.postId = server.getStore().nextId();
            post.authorId = fan.userId;
            post.type = 3;
            post.article = "fan post " + i;
            post.createTime = System.currentTimeMillis() + i;
            server.getStore().fanPosts.put(post.postId, post);
            newest = post.postId;
        }
        DalbeViaListFragment list = openDalbeViaTab();
        idleUntil(() -> showsText(list.recyclerView, "fan post 2"));

        TextView shown = shownText(list.recyclerView, "fan post 2");
        assertNotNull(shown);
        shown.performClick();

        Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(DalbeViaCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest, opened.getLongExtra("dalbeViaId", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() {
        List<Long> newestFirst = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            BackendStore.FanPost post = new BackendStore.FanPost();
            post.postId = server.getStore().nextId();
            post.authorId = fan.userId;
            post.type = 3;
            post.article = "fan post " + i;
            post.metadata = "{\"photo\":\"" + server.getBaseUrl() + "/uploads/p" + i + ".jpg\"}";
            post.createTime = System.currentTimeMillis() + i;
            server.getStore().fanPosts.put(post.postId, post);
            newestFirst.add(0, post.postId);
        }
        DalbeViaListFragment list = openDalbeViaTab();
        idleUntil(() -> feeds().size() >= 3);
        assertEquals(newestFirst.subList(0, 3), feeds());

        list.recyclerView.fling(0, 5000);
        idleUntil(() -> feeds().size() >= 5);

        assertEquals(newestFirst.subList(0, 5), feeds().subList(0, 5));
    }

    /** The main screen's "Dalbe via" tab, opened as its tab button opens it. */
    private static DalbeViaListFragment openDalbeViaTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        activity.scrollToPage(MainActivity.hubPosition);
        idleUntil(() -> activity.getFragmentAt(MainActivity.hubPosition).getView() != null);
        SocialMediaFragment hub = (SocialMediaFragment) activity.getFragmentAt(MainActivity.hubPosition);
        hub.onClick(hub.getView().findViewById(R.id.btnDalbeVia));
        return hub.dalbeViaFragment;
    }

    private static List<Long> feeds() {
        List<Long> ids = new ArrayList<>();
        List<DalbeViaBean> feeds = SysApplication.instance.getDialogManager().getFeedsLiveData().getValue();
        if (feeds != null) {
            for (DalbeViaBean feed : feeds) {
                ids.add(feed.postId);
            }
        }
        return ids;
    }
}
