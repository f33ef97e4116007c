/*
 * Tests UploadDataDao on the UploadDataDB singleton. Every DAO call is submitted to one worker
 * thread and awaited, then the stored rows are read back and checked. Before each test any
 * start-up loader thread is joined, so its reads are not running alongside the test. After each
 * test the worker stops and the singleton is closed and cleared, so no test gets the last one's
 * open database.
 */
package app.upload.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fan.upload.UploadData;
import app.dalbevia.sys.UploadDataLoader;
import app.feed.task.AttachmentType;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

/**
 * The upload queue in the Room database (the shipped generated code over room-runtime 2.2.5). Room
 * refuses the main thread, so the calls run on a worker as the app's upload runnables do.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadDataDaoTest {
    /**
     * One thread, so a test's calls run in the order they were submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Context context = RuntimeEnvironment.getApplication();

    /** The app's start reads the queue on its own thread (UploadDataLoader); it finishes first. */
    @Before
    public void waitForStartupLoad() throws InterruptedException {
        // getAllStackTraces covers every live thread; each that is an UploadDataLoader is waited
        // for until it ends.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof UploadDataLoader) {
                thread.join();
            }
        }
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
        if (UploadDataDB.instance != null) {
            UploadDataDB.instance.close();
            UploadDataDB.instance = null;
        }
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        // get blocks until the call ends and rethrows any failure inside an ExecutionException, so
        // a DAO error fails the test.
        return worker.submit(call).get();
    }

    /**
     * feed picks the query that returns the row: getFeedUploads for true, getNonFeedUploads for
     * false, as the first test checks.
     */
    private static UploadData upload(int id, boolean feed, String message) {
        UploadData data = new UploadData();
        data.uploadId = id;
        data.feed = feed;
        // The nested post details are filled so their stored columns are checked when read back.
        data.postDetail.setPostType(AttachmentType.PHOTO);
        data.postDetail.setMessage(message);
        data.postDetail.setMediaPath("/sdcard/" + id + ".jpg");
        return data;
    }

    @Test
    public void failedUploadSurvivesReopenForRetry() throws Exception {
        UploadData artistPost = upload(7, true, "hello");
        UploadData fanPost = upload(8, false, "fan");
        onWorker(() -> {
            UploadDataDao dao = UploadDataDB.getInstance(context).uploadDataDao();
            dao.insertUploads(artistPost, fanPost);
            // Status and progress change only after the insert, so the read-back checks
            // updateUploads.
            artistPost.setPostCreationStatus(UploadData.PostCreationStatus.FAIL);
            artistPost.progress = 40;
            dao.updateUploads(artistPost);
            return null;
        });

        // A new process opens the same file: the schema's identity hash is checked again.
        UploadDataDB.instance.close();
        // With the field null, the next getInstance call opens the database file again.
        UploadDataDB.instance = null;
        List<UploadData> feed = onWorker(() -> UploadDataDB.getInstance(context).uploadDataDao().getFeedUploads());

        // Only the feed row, id 7, comes from the feed query; id 8 is checked with the non-feed
        // query below.
        assertEquals(1, feed.size());
        UploadData stored = feed.get(0);
        assertEquals(7, stored.uploadId);
        assertEquals(UploadData.PostCreationStatus.FAIL, stored.postCreationStatus);
        assertEquals(40, stored.progress);
        assertEquals(AttachmentType.PHOTO, stored.postDetail.postType);
        assertEquals("hello", stored.postDetail.message);
        assertEquals("/sdcard/7.jpg", stored.postDetail.mediaPath);
        assertEquals(8, onWorker(() -> UploadDataDB.getInstance(context).uploadDataDao().getNonFeedUploads()).get(0).uploadId);
    }

    @Test
    public void removeTakesOneUploadAndClearTakesAll() throws Exception {
        List<UploadData> left = onWorker(() -> {
            UploadDataDao dao = UploadDataDB.getInstance(context).uploadDataDao();
            dao.insertUploads(upload(1, true, "a"), upload(2, true, "b"));
            // A newly built object with the same id and fields, not the inserted instance, is
            // enough to remove the row.
            dao.removeUpload(upload(1, true, "a"));
            return dao.getFeedUploads();
        });
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).uploadId);

        List<UploadData> cleared = onWorker(() -> {
            UploadDataDao dao = UploadDataDB.getInstance(context).uploadDataDao();
            dao.clearUploads();
            return dao.getFeedUploads();
        });
        assertTrue(cleared.isEmpty());
    }

    @Test
    public void insertingTheSameIdAgainReplacesTheRow() throws Exception {
        UploadData retried = upload(3, true, "second");
        List<UploadData> feed = onWorker(() -> {
            UploadDataDao dao = UploadDataDB.getInstance(context).uploadDataDao();
            dao.insertUploads(upload(3, true, "first"));
            // The second insert of id 3 leaves one row holding the newer message.
            dao.insertUploads(retried);
            return dao.getFeedUploads();
        });
        assertEquals(1, feed.size());
        assertEquals("second", feed.get(0).postDetail.message);
    }
}
