/*
 * Writes a small PNG to a temporary folder and requests it twice from one BitmapLoader under the
 * same cache key. Request records each callback in order and counts its latch down on
 * onBitmapReady or onDownloadNeeded, so the test waits for the worker's decode. The first request
 * sees pending and then ready. The second request, made once the bitmap is cached, sees only ready
 * and receives the same Bitmap instance.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creative image job: a downloaded creative is decoded on the loader's worker once, then served from memory. */
@RunWith(RobolectricTestRunner.class)
public class CreativeImageLoadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static class Request implements BitmapLoader.BitmapRequest {
        final String path;
        final String key;
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> calls = new ArrayList<>();
        Bitmap bitmap;

        Request(String path, String key) {
            this.path = path;
            this.key = key;
        }

        public String getFilePath() { return path; }
        public String getCacheKey() { return key; }
        public void onBitmapReady(Bitmap bmp) { bitmap = bmp; calls.add("ready"); done.countDown(); }
        /**
         * A download callback also ends the wait, so an unreadable file shows up as an unexpected
         * call list rather than as a timeout.
         */
        public void onDownloadNeeded(int assetId, String filename) { calls.add("download " + assetId + " " + filename); done.countDown(); }
        public void onPending() { calls.add("pending"); }
    }

    @Test
    public void decodesOnceThenServesFromMemory() throws Exception {
        File png = folder.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapLoader loader = new BitmapLoader(1024 * 1024);

        Request first = new Request(png.getPath(), "42_cover");
        loader.requestBitmap(first);
        assertEquals(true, first.done.await(5, TimeUnit.SECONDS));
        assertEquals("[pending, ready]", first.calls.toString());
        assertNotNull(first.bitmap);

        Request again = new Request(png.getPath(), "42_cover");
        loader.requestBitmap(again);
        // This is checked right after requestBitmap with no wait, so the cached bitmap is handed
        // over on the calling thread.
        assertEquals("[ready]", again.calls.toString());
        assertSame(first.bitmap, again.bitmap);
    }
}
