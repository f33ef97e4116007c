/*
 * Runs FeedUploadService for the artist's post and DalbeViaUploadService for the fan's post as the
 * signed-in backend user. Each test waits for the result in two places: the backend store's posts
 * or fanPosts, and the app's upload list, which becomes empty once an upload finishes. Failures
 * are forced through the user's flags or the trial quota; retryUpload then queues a restart, and
 * runLastStarted runs it because Robolectric only records started services. Two tests write or
 * read the Room upload table on plain threads, and UploadDataLoader, started on its own thread,
 * reads that table the way a later start does.
 */
package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import app.dalbevia.sys.UploadDataLoader;
import app.fan.upload.UploadData;
import app.upload.dao.UploadDataDao;
import app.feed.task.AttachmentType;
import backend.BackendStore;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

/**
 * The artist's post (FeedUploadService) and the fan's post (DalbeViaUploadService): presigned URL,
 * PUT of the file, the post itself, and a retry of the stored upload after the backend refused it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest extends SignedInTest {

    /**
     * Fixed bytes written as the photo; the uploaded object on the backend is compared with them
     * byte for byte.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    private File photo;

    /**
     * Runs before each test, so every post reads the same content from the same cache path.
     */
    @Before
    public void writePhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        photo = new File(context.getCacheDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PHOTO);
        }
    }

    /**
     * Returns the first entry of the feed upload list, or null when the list is unset or empty;
     * null is how the tests tell that an artist upload finished.
     */
    private static UploadData upload() {
        List<UploadData> uploads = SysApplication.getInstance().playlistManager.uploads.getValue();
        return uploads == null || uploads.isEmpty() ? null : uploads.get(0);
    }

    /**
     * Same as upload(), but for the fan uploads held by the offline manager.
     */
    private static UploadData fanUpload() {
        List<UploadData> uploads = SysApplication.getInstance().offlineManager.uploadsLiveData.getValue();
        return uploads == null || uploads.isEmpty() ? null : uploads.get(0);
    }

    /**
     * Waits until the upload exists and has reached the given status; taking a Supplier lets one
     * helper serve both the artist list and the fan list.
     */
    private static void awaitStatus(Supplier<UploadData> upload, UploadData.PostCreationStatus status)
            throws InterruptedException {
        awaitOnMain(() -> upload.get() != null && upload.get().postCreationStatus == status);
    }

    private UploadData.UploadPostDetail photoPost() {
        UploadData.UploadPostDetail detail = new UploadData.UploadPostDetail();
        detail.postType = AttachmentType.PHOTO;
        detail.mediaPath = photo.getPath();
        detail.feedPermission = "all";
        detail.message = "new photo";
        return detail;
    }

    /**
     * The two services take the post detail under different extra keys: updateData here,
     * uploadData in fanPost.
     */
    private void post() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedUploadService.class)
                .putExtra("updateData", photoPost());
        Robolectric.buildService(FeedUploadService.class, intent).create().startCommand(0, 1);
    }

    private void fanPost() {
        fanPost(photoPost());
    }

    private void fanPost(UploadData.UploadPostDetail detail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalbeViaUploadService.class)
                .putExtra("uploadData", detail);
        Robolectric.buildService(DalbeViaUploadService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the retry the service asked Android to start, as Android would. */
    private static <T extends android.app.Service> void runLastStarted(Class<T> service) {
        // Takes the most recently started service intent, checks that it targets the expected
        // class, and runs it with start id 2, as a second start would receive.
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent retry = started.get(started.size() - 1);
        assertEquals(service.getName(), retry.getComponent().getClassName());
        Robolectric.buildService(service, retry).create().startCommand(0, 2);
    }

    /**
     * Returns the last value in the map's iteration order, or null when there are none, so it is
     * the newest post only if the store's map keeps insertion order.
     */
    private BackendStore.Post lastPost() {
        BackendStore.Post last = null;
        for (BackendStore.Post post : server.getStore().posts.values()) {
            last = post;
        }
        return last;
    }

    private BackendStore.FanPost lastFanPost() {
        BackendStore.FanPost last = null;
        for (BackendStore.FanPost post : server.getStore().fanPosts.values()) {
            last = post;
        }
        return last;
    }

    @Test
    public void theArtistsPhotoIsStoredAndPosted() throws Exception {
        me.artist = true;
        int posts = server.getStore().posts.size();

        post();
        awaitOnMain(() -> server.getStore().posts.size() > posts && upload() == null);

        BackendStore.Post posted = lastPost();
        assertEquals("new photo", posted.message);
        // The photo URL ends in the upload's name, so the text after the last slash is the key
        // into the backend's uploads map.
        String name = posted.photoUrl.substring(posted.photoUrl.lastIndexOf('/') + 1);
        assertArrayEquals(PHOTO, server.getStore().uploads.get(name));
    }

    @Test
    public void theArtistsVideoIsPostedWithoutHoldingTheMainThread() throws Exception {
        me.artist = true;
        int posts = server.getStore().posts.size();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Encodes one black 96x64 frame at 25 fps, enough to make an mp4 file for the video path.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.create25Fps(clip);
        encoder.encodeImage(new BufferedImage(96, 64, BufferedImage.TYPE_3BYTE_BGR));
        encoder.finish();
        UploadData.UploadPostDetail detail = photoPost();
        detail.postType = AttachmentType.VIDEO;
        detail.mediaPath = clip.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedUploadService.class)
                .putExtra("updateData", detail);
        Robolectric.buildService(FeedUploadService.class, intent).create().startCommand(0, 1);

        // The last steps count up to 99 a second at a time (about five seconds) off the main thread.
        long longest = 0;
        // Polls for up to 20 seconds, idling the main looper itself and timing each idle; a single
        // idle of 4000 ms or more means the service's slow steps ran on the main thread.
        long end = System.currentTimeMillis() + 20000;
        while (!(server.getStore().posts.size() > posts && upload() == null) && System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            longest = Math.max(longest, System.currentTimeMillis() - start);
            Thread.sleep(10);
        }
        assertNull(upload());
        assertEquals(posts + 1, server.getStore().posts.size());
        assertTrue("main thread held for " + longest + " ms", longest < 4000);
    }

    @Test
    public void aRefusedPostFailsAndSucceedsOnRetry() throws Exception {
        post();
        awaitStatus(UploadServiceTest::upload, UploadData.PostCreationStatus.FAIL);
        // me.artist is still false from sign-in, so the post is refused and the stored upload
        // stays in the list, marked as cancelable.
        assertTrue(upload().canCancel);

        // Making the user an artist before the retry is what lets the second attempt succeed.
        me.artist = true;
        FeedUploadService.retryUpload(RuntimeEnvironment.getApplication(), upload().uploadId);
        runLastStarted(FeedUploadService.class);
        awaitOnMain(() -> upload() == null);

        assertEquals("new photo", lastPost().message);
    }

    @Test
    public void aFansPhotoPostIsStoredAndPosted() throws Exception {
        int posts = server.getStore().fanPosts.size();
        fanPost();
        awaitOnMain(() -> server.getStore().fanPosts.size() > posts && fanUpload() == null);

        BackendStore.FanPost posted = lastFanPost();
        assertEquals(me.userId, posted.authorId);
        // The regex keeps the text after /uploads/ up to a quote or question mark, which is the
        // upload's key; for ".../uploads/abc.png?x" it gives abc.png.
        String name = posted.metadata.replaceAll(".*/uploads/([^\"?]+).*", "$1");
        assertArrayEquals(PHOTO, server.getStore().uploads.get(name));
    }

    @Test
    public void aFansVideoPostGetsTheCoverMadeFromItsClip() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        AWTSequenceEncoder encoder = AWTSequenceEncoder.create25Fps(clip);
        // Five 96x64 frames; the cover is expected to be a frame of that size, and media_meta is
        // expected to report a video height of 64.
        for (int i = 0; i < 5; i++) {
            encoder.encodeImage(new BufferedImage(96, 64, BufferedImage.TYPE_3BYTE_BGR));
        }
        encoder.finish();
        // As a phone's retriever reads the clip's length (the upload's analytics event asks it).
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "200");
        UploadData.UploadPostDetail detail = photoPost();
        detail.postType = AttachmentType.VIDEO;
        detail.mediaPath = clip.getPath();
        me.superFan = true; // no trial quota, which the class's other fan posts use up
        int posts = server.getStore().fanPosts.size();
        fanPost(detail);
        awaitOnMain(() -> server.getStore().fanPosts.size() > posts && fanUpload() == null);

        BackendStore.FanPost posted = lastFanPost();
        JSONObject metadata = new JSONObject(posted.metadata);
        String thumbnail = metadata.getString("photo_thumbnail");
        BufferedImage cover = ImageIO.read(new ByteArrayInputStream(
                server.getStore().uploads.get(thumbnail.substring(thumbnail.lastIndexOf('/') + 1))));
        assertEquals(96, cover.getWidth());
        assertEquals(64, metadata.getJSONObject("media_meta").getJSONObject("video_size").getInt("height"));
    }

    @Test
    public void aFinishedFanPostIsNotOfferedAgainAtTheNextStart() throws Exception {
        int posts = server.getStore().fanPosts.size();
        fanPost();
        awaitOnMain(() -> server.getStore().fanPosts.size() > posts && fanUpload() == null);
        // The table's removal runs on a thread of its own; the next start reads the table.
        UploadDataDao table = UploadDataDB.getInstance(SysApplication.getInstance()).uploadDataDao();
        // Room refuses queries on the main thread by default, so the query runs on a pool thread
        // and the polling continues until no non-feed rows remain.
        awaitOnMain(() -> CompletableFuture.supplyAsync(table::getNonFeedUploads).join().isEmpty());

        // The loader is started and joined before idling, so whatever it posted to the main looper
        // runs in the idle() that follows.
        Thread nextStart = new UploadDataLoader(SysApplication.getInstance());
        nextStart.start();
        nextStart.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fanUpload());
    }

    @Test
    public void aFanPostOverTheTrialQuotaFailsAndSucceedsOnRetryAsSuperFan() throws Exception {
        // A quota of 0 makes the first fan post fail with nothing added to fanPosts; the retry
        // succeeds once the user is a super fan.
        server.getStore().trialQuota = 0;
        int posts = server.getStore().fanPosts.size();
        fanPost();
        awaitStatus(UploadServiceTest::fanUpload, UploadData.PostCreationStatus.FAIL);
        assertEquals(posts, server.getStore().fanPosts.size());

        me.superFan = true;
        DalbeViaUploadService.retryUpload(RuntimeEnvironment.getApplication(), fanUpload().uploadId);
        runLastStarted(DalbeViaUploadService.class);
        awaitOnMain(() -> fanUpload() == null);
        assertEquals(posts + 1, server.getStore().fanPosts.size());
    }

    @Test
    public void aFanPostLeftUnfinishedAtExitIsRetriedFromTheStoredQueue() throws Exception {
        UploadData stored = new UploadData();
        // A fixed id lets retryUpload name this row directly, and feed set to false files it with
        // the fan uploads.
        stored.uploadId = 501;
        stored.feed = false;
        stored.postDetail = photoPost();
        Thread insert = new Thread(() -> UploadDataDB.getInstance(RuntimeEnvironment.getApplication())
                .uploadDataDao().insertUploads(stored));
        insert.start();
        insert.join();
        int posts = server.getStore().fanPosts.size();

        Thread nextStart = new UploadDataLoader(SysApplication.getInstance());
        nextStart.start();
        nextStart.join();
        // The loaded row is expected to show as a failed fan upload rather than be sent on its
        // own; only the explicit retry posts it.
        awaitStatus(UploadServiceTest::fanUpload, UploadData.PostCreationStatus.FAIL);

        DalbeViaUploadService.retryUpload(RuntimeEnvironment.getApplication(), 501);
        runLastStarted(DalbeViaUploadService.class);
        awaitOnMain(() -> fanUpload() == null);
        assertEquals(posts + 1, server.getStore().fanPosts.size());
    }
}
