package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import app.account.login.BoostUtils;
import backend.BackendStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A single artist post, opened as the feed and notifications open it, and liked by a double tap. */
@RunWith(RobolectricTestRunner.class)
public class NotzzSinglePageActivityTest extends ScreenTestBase {

    @Test
    public void opensThePostAndDoubleTapBoostsOneStar() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        fan.credit = 100;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotzzSinglePageActivity.class)
                .putExtra("postId", post.postId);
        NotzzSinglePageActivity activity = Robolectric.buildActivity(NotzzSinglePageActivity.class, intent).setup().get();
        idleUntil(() -> activity.feedPost != null);
        assertNotNull(activity.feedPost);
        assertEquals(post.postId, activity.feedPost.getPostId().longValue());

        View likeView = new View(activity);
        activity.onMediaTap(likeView);
        activity.onMediaTap(likeView);
        idleUntil(() -> fan.credit == 90);

        BackendStore.Boost boost = server.getStore().boosts.get(post.postId).get(fan.userId);
        assertEquals(1, boost.count);
        assertEquals(90, fan.credit);
    }

    @Test
    public void doubleTapWithoutStarsIsRefusedAndOpensTheBoostSheet() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotzzSinglePageActivity.class)
                .putExtra("postId", post.postId);
        NotzzSinglePageActivity activity = Robolectric.buildActivity(NotzzSinglePageActivity.class, intent).setup().get();
        idleUntil(() -> activity.feedPost != null);
        activity.popupWindow = BoostUtils.createBoostOptionPopup(activity);

        View likeView = new View(activity);
        activity.onMediaTap(likeView);
        activity.onMediaTap(likeView);
        idleUntil(() -> activity.popupWindow.isShowing());

        assertNull(server.getStore().boosts.getOrDefault(post.postId, new HashMap<>()).get(fan.userId));
        assertTrue(activity.popupWindow.isShowing());
    }
}
