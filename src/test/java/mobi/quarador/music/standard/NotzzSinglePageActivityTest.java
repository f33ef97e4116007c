/*
 * Each test opens NotzzSinglePageActivity with a postId extra and waits until the post has loaded
 * from the backend. Two onMediaTap calls in a row act as a double tap. With credit, the backend
 * records one boost and the balance drops. Without credit, the boost sheet opens and no boost is
 * stored. The delete tests store a post under a fresh id and make the app act as an artist. They
 * then confirm delete from the more menu, once on the fan's own post and once on another user's.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.account.login.BoostUtils;
import backend.BackendStore;
import mobi.quarador.music.standard.application.SysApplication;
import model.feed.FeedPostBean;
import quarador.android.a541.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A single artist post, opened as the feed and notifications open it, and liked by a double tap. */
@RunWith(RobolectricTestRunner.class)
public class NotzzSinglePageActivityTest extends ScreenTestBase {

    @Test
    public void opensThePostAndDoubleTapBoostsOneStar() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        // 100 credits covers the boost; afterwards both the backend and the app read 90, so one
        // star costs 10 credits here.
        fan.credit = 100;
        NotzzSinglePageActivity activity = openPost(post.postId);
        assertNotNull(activity.feedPost);
        assertEquals(post.postId, activity.feedPost.getPostId().longValue());

        // A bare view stands for the tapped media.
        View likeView = new View(activity);
        activity.onMediaTap(likeView);
        activity.onMediaTap(likeView);
        // The app's balance changes only after the backend answers, so the wait is on that value.
        idleUntil(() -> SysApplication.instance.getAlbumManager().getHeartsValue().intValue() == 90);

        BackendStore.Boost boost = server.getStore().boosts.get(post.postId).get(fan.userId);
        assertEquals(1, boost.count);
        assertEquals(90, fan.credit);
        // the balance the app keeps (in credits, as the billing credit route gives it) is the backend's
        assertEquals(90, SysApplication.instance.getAlbumManager().getHeartsValue().intValue());
    }

    @Test
    public void aPullToRefreshShowsThePostsMediaOnce() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        NotzzSinglePageActivity activity = openPost(post.postId);
        // The loaded bean is kept so the wait can tell when the refresh swaps in a new one.
        FeedPostBean loaded = activity.feedPost;

        activity.onRefresh();
        idleUntil(() -> activity.feedPost != loaded);

        // One child means the refresh replaced the media rather than adding a second copy.
        assertEquals(1, activity.rlMediaContent.getChildCount());
    }

    @Test
    public void doubleTapWithoutStarsIsRefusedAndOpensTheBoostSheet() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        NotzzSinglePageActivity activity = openPost(post.postId);
        // The popup is built here so the test holds it and can check isShowing.
        activity.popupWindow = BoostUtils.createBoostOptionPopup(activity);

        View likeView = new View(activity);
        activity.onMediaTap(likeView);
        activity.onMediaTap(likeView);
        idleUntil(() -> activity.popupWindow.isShowing());

        // getOrDefault covers a post with no boosts at all; either way the fan must have no boost
        // on it.
        assertNull(server.getStore().boosts.getOrDefault(post.postId, new HashMap<>()).get(fan.userId));
        assertTrue(activity.popupWindow.isShowing());
    }

    @Test
    public void artistDeletesOwnPostFromTheMoreMenu() {
        BackendStore.Post post = new BackendStore.Post();
        post.authorId = fan.userId;
        NotzzSinglePageActivity activity = deleteFromTheMoreMenu(post);

        // The backend marks the post DELETED rather than removing it, and the screen closes.
        assertEquals("DELETED", post.postStatus);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeleteTheServerRefusesIsNotReportedDone() {
        BackendStore.Post post = new BackendStore.Post();
        post.authorId = server.getStore().newUser("test:o" + System.nanoTime(), "Other Artist").userId;
        NotzzSinglePageActivity activity = deleteFromTheMoreMenu(post);

        Toast toast = ShadowToast.getLatestToast();
        // The refused delete may show some other toast or none at all; only the success message is
        // ruled out.
        assertFalse(toast != null && activity.getString(R.string.DeletedSuccessFully)
                .contentEquals(((TextView) toast.getView().findViewById(R.id.text)).getText()));
    }

    private NotzzSinglePageActivity openPost(long postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotzzSinglePageActivity.class)
                .putExtra("postId", postId);
        NotzzSinglePageActivity activity = Robolectric.buildActivity(NotzzSinglePageActivity.class, intent).setup().get();
        idleUntil(() -> activity.feedPost != null);
        return activity;
    }

    /** The post goes to the backend; an artist opens it, deletes it from the more menu and confirms. */
    private NotzzSinglePageActivity deleteFromTheMoreMenu(BackendStore.Post post) {
        // A fresh id from nextId keeps the post from replacing a seeded one.
        post.postId = server.getStore().nextId();
        post.createdAt = System.currentTimeMillis();
        server.getStore().posts.put(post.postId, post);
        // The app is put in artist mode before the screen opens.
        SysApplication.instance.setArtistUser(true);
        NotzzSinglePageActivity activity = openPost(post.postId);

        activity.findViewById(R.id.more_image).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(menu).getItems());
        // Delete is found by its label, not its position in the menu.
        shadowOf(menu).clickOnItem(items.indexOf(activity.getString(R.string.PostActionMoreDeletePost)));
        // tvRight is the confirm button of the dialog that follows the menu choice.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvRight).performClick();
        // If the screen never finishes, idleUntil gives up after its 50 rounds and the caller's
        // assertions decide.
        idleUntil(activity::isFinishing);
        return activity;
    }
}
