/*
 * Robolectric tests cover the single fan-post screen and its more menu, using the store from
 * `server` and the signed-in `fan` from ScreenTestBase. `fanPost` seeds a post, `open` starts the
 * screen and waits for its feed to load, and `chooseFromMoreMenu` drives the menu dialog and then
 * its confirm dialog. Each menu test waits for the screen to finish or for the store to change
 * before checking the store. The last test calls the forum client directly to check that a token
 * saved after a second sign-in is the one later requests carry.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.Set;

import api.callback.ApiManager;
import api.callback.ApiCallback;
import app.account.login.LoginManager2;
import backend.BackendStore;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A single fan post as the fan feed opens it: view it, and hide, delete or block through its more menu. */
@RunWith(RobolectricTestRunner.class)
public class DalbeViaSingleActivityTest extends ScreenTestBase {

    /**
     * The author is chosen by the caller, so a test can make the post the fan's own or someone
     * else's.
     */
    private BackendStore.FanPost fanPost(long authorId, String article) {
        BackendStore store = server.getStore();
        BackendStore.FanPost post = new BackendStore.FanPost();
        post.postId = store.nextId();
        post.authorId = authorId;
        post.type = 3;
        post.article = article;
        post.createTime = System.currentTimeMillis();
        store.fanPosts.put(post.postId, post);
        return post;
    }

    private DalbeViaSingleActivity open(BackendStore.FanPost post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalbeViaSingleActivity.class)
                .putExtra("dalbeViaId", post.postId);
        DalbeViaSingleActivity activity = Robolectric.buildActivity(DalbeViaSingleActivity.class, intent).setup().get();
        // The feed is set once the post has loaded, and tests read it right after this returns.
        idleUntil(() -> activity.feed != null);
        return activity;
    }

    /** Taps the more button, picks the menu entry with that label, then the dialog's confirm button. */
    private static void chooseFromMoreMenu(DalbeViaSingleActivity activity, int label) {
        activity.findViewById(R.id.more_image).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        // The index stays -1 when no entry matches; with duplicate labels the loop keeps the last
        // match.
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            if (activity.getString(label).contentEquals(items[i])) {
                index = i;
            }
        }
        assertTrue("menu has " + activity.getString(label), index >= 0);
        shadowOf(menu).clickOnItem(index);
        // Picking an item opens a second dialog, now the latest, whose tvRight view is pressed as
        // the confirm.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvRight).performClick();
    }

    @Test
    public void fanPostShowsItsTextAndAuthor() {
        BackendStore.FanPost post = fanPost(server.getStore().newUser("test:a" + System.nanoTime(), "Author Fan").userId,
                "Front row tonight");

        DalbeViaSingleActivity activity = open(post);

        assertEquals(post.postId, activity.feed.postId);
        assertEquals("Author Fan", activity.tvAuthorName.getText().toString());
        assertTrue(activity.tvArticle.getText().toString().contains("Front row tonight"));
    }

    @Test
    public void hidingAnotherFansPostStoresItAsHiddenForMe() {
        BackendStore.FanPost post = fanPost(server.getStore().newUser("test:h" + System.nanoTime(), "Other").userId, "hide me");
        DalbeViaSingleActivity activity = open(post);

        chooseFromMoreMenu(activity, R.string.PostActionMoreHidePost);
        // Waits for the screen to close, then reads the fan's hidden set; a null set means nothing
        // was hidden for that user.
        idleUntil(activity::isFinishing);

        Set<Long> hidden = server.getStore().hiddenFanPosts.get(fan.userId);
        assertTrue(hidden != null && hidden.contains(post.postId));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingMyOwnPostRemovesItAndClosesTheScreen() {
        BackendStore.FanPost post = fanPost(fan.userId, "my post");
        DalbeViaSingleActivity activity = open(post);

        chooseFromMoreMenu(activity, R.string.PostActionMoreDeletePost);
        idleUntil(activity::isFinishing);

        assertFalse(server.getStore().fanPosts.containsKey(post.postId));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void artistBlocksTheAuthorOfAFanPost() {
        // Marks the fan as an artist both in the store and in the app session before the screen
        // opens.
        fan.artist = true;
        SysApplication.instance.setArtistUser(true);
        BackendStore.User author = server.getStore().newUser("test:b" + System.nanoTime(), "Spammer");
        BackendStore.FanPost post = fanPost(author.userId, "spam");
        DalbeViaSingleActivity activity = open(post);
        // Records the block count so the new entry is read at exactly that index.
        int blocks = server.getStore().blocks.size();

        chooseFromMoreMenu(activity, R.string.PostActionMoreBlockThisUser);
        idleUntil(() -> server.getStore().blocks.size() > blocks);

        // The store keeps each block as one string naming the blocker, the blocked user, the post
        // and the reason, and the reason here is the abusive-block label.
        assertEquals(fan.userId + " blocked " + author.userId + " in post " + post.postId + ": "
                + activity.getString(R.string.feed_block_abusive), server.getStore().blocks.get(blocks));
    }

    @Test
    public void aLaterSignInsTicketReachesTheFanFeedCalls() {
        BackendStore store = server.getStore();
        long author = store.newUser("test:t" + System.nanoTime(), "Other").userId;
        BackendStore.FanPost first = fanPost(author, "one");
        BackendStore.FanPost second = fanPost(author, "two");
        // The callbacks ignore results; the test reads outcomes from the store instead.
        ApiCallback ignore = new ApiCallback() {
            @Override public void onError(Object o) { }
            @Override public void onSuccess(Object o) { }
        };
        ApiManager.getInstance().getForumClient().hidePost(first.postId, ignore);
        // Waits until the first hide has landed under the original fan's id.
        idleUntil(() -> store.hiddenFanPosts.containsKey(fan.userId));

        BackendStore.User next = store.newUser("test:n" + System.nanoTime(), "Next Fan");
        // The expiry is given in seconds, one hour ahead: current millis divided by 1000, plus
        // 3600.
        LoginManager2.INSTANCE.saveTokenToPref(store.issueTokens(next).get("accessToken").getAsString(),
                System.currentTimeMillis() / 1000 + 3600);
        // The second hide must land under the new user, which shows the client uses the newly
        // saved token.
        ApiManager.getInstance().getForumClient().hidePost(second.postId, ignore);
        idleUntil(() -> store.hiddenFanPosts.containsKey(next.userId));

        // Each user's hidden set holds exactly the one post hidden under that user's token.
        assertEquals(Set.of(first.postId), store.hiddenFanPosts.get(fan.userId));
        assertEquals(Set.of(second.postId), store.hiddenFanPosts.get(next.userId));
    }
}
