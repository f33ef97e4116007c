/*
 * Tests the fan tab's list against the test backend. Flinging the list to its end loads the next
 * page of fan posts. A post whose upload the backend rejects shows a retry icon, and once the
 * quota is back, that icon re-runs the upload service and creates the post. openDalbeViaTab
 * reaches the list through MainActivity's hub page as a tap would; feeds() reads post ids from the
 * dialog manager's shared live data, which the waits poll.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.dalbevia.listener.MessageHolder;
import app.dalbevia.ui.SocialMediaFragment;
import app.fan.upload.UploadData;
import app.feed.task.AttachmentType;
import backend.BackendStore;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ScreenTestBase;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.DalbeViaUploadService;
import model.feed.DalbeViaBean;
import quarador.android.a541.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fan tab's list: scrolling to its end loads the next page of fan posts after the first; a
 * fan post whose upload failed shows its retry control there. (Its posts showing and opening:
 * DalbeViaTabTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class DalbeViaListFragmentTest extends ScreenTestBase {

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() {
        List<Long> newestFirst = new ArrayList<>();
        // Five posts with rising createTime; each id is put at the front, so newestFirst lists
        // them newest first.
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
        // feeds() must equal a three-item list, so the first page holds exactly the three newest
        // posts.
        idleUntil(() -> feeds().size() >= 3);
        assertEquals(newestFirst.subList(0, 3), feeds());

        // Flinging to the end of the list loads the next page, which brings the total to five.
        list.recyclerView.fling(0, 5000);
        idleUntil(() -> feeds().size() >= 5);

        // Only the first five ids are compared, so posts listed after them do not affect the
        // check.
        assertEquals(newestFirst.subList(0, 5), feeds().subList(0, 5));
    }

    @Test
    public void aFailedFanPostsRetryPostsItOnceTheQuotaIsBack() throws Exception {
        // Seven arbitrary bytes, later compared byte for byte with what the backend stores.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fan-post.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        int quota = server.getStore().trialQuota;
        // A trial quota of 0 is expected to make the first upload fail, so the row shows its retry
        // control.
        server.getStore().trialQuota = 0;
        // The finally block restores the quota even if the test fails, since the store is shared.
        try {
            DalbeViaListFragment list = openDalbeViaTab();
            // What the upload screen hands the service for a photo post.
            UploadData.UploadPostDetail detail = new UploadData.UploadPostDetail();
            detail.setPostType(AttachmentType.PHOTO);
            detail.mediaPath = file.getPath();
            detail.setMessage("my photo");
            Application app = RuntimeEnvironment.getApplication();
            // The service is started by hand, because under Robolectric an intent to start it is
            // only recorded.
            Robolectric.buildService(DalbeViaUploadService.class,
                    new Intent(app, DalbeViaUploadService.class).putExtra("uploadData", detail)).create().startCommand(0, 1);
            // Waits until the first row is the upload's row and is on screen.
            idleUntil(() -> resendIcon(list) != null && resendIcon(list).isShown());
            ImageView resend = resendIcon(list);
            assertTrue(resend.isShown());
            // A nonzero laid-out size, so the icon can be tapped.
            assertTrue(resend.getWidth() > 0 && resend.getHeight() > 0);
            // Post count before the retry, so the test can check that exactly one post is added.
            int posts = server.getStore().fanPosts.size();

            server.getStore().trialQuota = quota;
            resend.performClick();
            // Android starts the service the tap asked for.
            List<Intent> started = shadowOf(app).getAllStartedServices();
            // The last recorded service intent is the one the retry tap sent; startId 2 follows
            // the first run's 1.
            Robolectric.buildService(DalbeViaUploadService.class, started.get(started.size() - 1)).create().startCommand(0, 2);
            idleUntil(() -> server.getStore().fanPosts.size() > posts);

            assertEquals(posts + 1, server.getStore().fanPosts.size());
            BackendStore.FanPost posted = null;
            // Keeps the last value the map yields, relying on the store's map order to put the new
            // post last.
            for (BackendStore.FanPost post : server.getStore().fanPosts.values()) {
                posted = post;
            }
            assertEquals(fan.userId, posted.authorId);
            // Takes the upload name from the metadata URL: the text after /uploads/ up to a quote
            // or question mark. For example, ".../uploads/abc.png\"}" gives abc.png.
            String name = posted.metadata.replaceAll(".*/uploads/([^\"?]+).*", "$1");
            // The stored upload must match the bytes written to the file.
            assertArrayEquals(photo, server.getStore().uploads.get(name));
        } finally {
            server.getStore().trialQuota = quota;
        }
    }

    /** The main screen's "Dalbe via" tab, opened as its tab button opens it. */
    static DalbeViaListFragment openDalbeViaTab() {
        // Each call builds a new MainActivity. The wait lasts until the hub page's view exists,
        // because the button lookup below needs it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        activity.scrollToPage(MainActivity.hubPosition);
        idleUntil(() -> activity.getFragmentAt(MainActivity.hubPosition).getView() != null);
        SocialMediaFragment hub = (SocialMediaFragment) activity.getFragmentAt(MainActivity.hubPosition);
        // Calls the hub's click handler with its btnDalbeVia view, as a tap on that button would.
        hub.onClick(hub.getView().findViewById(R.id.btnDalbeVia));
        return hub.dalbeViaFragment;
    }

    /** The retry control of the list's first row when that row is an upload's, else null. */
    private static ImageView resendIcon(DalbeViaListFragment list) {
        // The result is null when no row is bound at position 0 or when that row is another holder
        // type.
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(0);
        return row instanceof MessageHolder ? ((MessageHolder) row).resendIcon : null;
    }

    private static List<Long> feeds() {
        // Returns an empty list while the live data has no value.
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
