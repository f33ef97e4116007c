/*
 * Runs the delayed task queue on Robolectric's main looper. Tasks for ids a, b and c are enqueued,
 * a second task for a replaces the first, and c is cancelled. The looper clock is then advanced
 * step by step to check which labels have run.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.callback.AdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Delayed ad work (load/show after a delay): each task runs once its time comes, in time order; a newer task of the same id replaces the older; cancel drops it. */
@RunWith(RobolectricTestRunner.class)
public class DelayedTaskQueueTest {

    final List<String> ran = new ArrayList<>();

    AdEventListener task(final String id, final String label, long delayMs) {
        // The due time is fixed when the task is built, and onAdTimeout compares by subtraction,
        // so the task counts as due once the clock reaches that time.
        final long due = SystemClock.elapsedRealtime() + delayMs;
        return new AdEventListener() {
            public void onAdStart() { ran.add(label); }
            public boolean onAdTimeout(long now) { return now - due >= 0; }
            public long getAdTimeout() { return due; }
            public String getAdId() { return id; }
        };
    }

    @Test
    public void runsDueTasksInTimeOrder() {
        TaskQueue queue = new TaskQueue(new Handler(Looper.getMainLooper()));
        queue.enqueue(task("b", "b", 2000));
        queue.enqueue(task("a", "a-old", 500));
        queue.enqueue(task("a", "a", 1000));
        queue.enqueue(task("c", "c", 1500));
        ShadowLooper.idleMainLooper();
        queue.cancel("c");

        // At 999 ms nothing has run, because the 500 ms a-old task was replaced by the later 1000
        // ms a task.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals("[]", ran.toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("[a]", ran.toString());
        // By 3000 ms b has run, and the cancelled 1500 ms c task never appears.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("[a, b]", ran.toString());
    }
}
