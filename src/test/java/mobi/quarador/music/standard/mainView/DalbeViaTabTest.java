package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.fan.mention.InputHelper;
import backend.BackendStore;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fan tab's posts show on screen and a row opens its post. A class of its own: the other fan
 * tab tests leave posts and uploads in the app's and the backend's singletons that would come
 * first in this list.
 */
@RunWith(RobolectricTestRunner.class)
public class DalbeViaTabTest extends ScreenTestBase {

    @Test
    public void theFanTabShowsItsPostsAndARowOpensThePost() {
        long newest = 0;
        for (int i = 0; i < 3; i++) {
            BackendStore.FanPost post = new BackendStore.FanPost();
            post.postId = server.getStore().nextId();
            post.authorId = fan.userId;
            post.type = 3;
            // as the app posts it: the typed text in message segments
            post.article = InputHelper.getInstance().buildTaggingData("fan post " + i).toString();
            post.createTime = System.currentTimeMillis() + i;
            server.getStore().fanPosts.put(post.postId, post);
            newest = post.postId;
        }
        DalbeViaListFragment list = DalbeViaListFragmentTest.openDalbeViaTab();
        idleUntil(() -> showsText(list.recyclerView, "fan post 2"));

        TextView shown = shownText(list.recyclerView, "fan post 2");
        assertEquals(fan.displayName + " fan post 2", shown.getText().toString());
        shown.performClick();

        Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(DalbeViaCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest, opened.getLongExtra("dalbeViaId", 0));
    }

}
