/*
 * Checks the upload quota that CoolDownManager keeps for fan posts: upload times are recorded with
 * storeDalbeViaUpload, and isGrantUpload answers whether another upload is allowed. The manager is
 * a process-wide instance whose history lives in its shared preferences, so each test first
 * empties that history.
 */
package i.a.a.f.t.cooldown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * The fan post quota of the app config's post_interval (milliseconds): 5 posts within a minute start
 * 10 minutes of cooling, which end by time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SysApplication.class)
public class CoolDownManagerTest {
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;

    private CoolDownManager manager;

    @Before
    public void setUp() {
        manager = CoolDownManager.getInstance();
        // commit writes synchronously, so the history an earlier test left is gone before this one
        // records anything.
        manager.editor.clear().commit();
    }

    @Test
    public void fifthPostInTheIntervalStartsCooling() {
        long now = System.currentTimeMillis();
        // Posts at 40, 30, 20 and 10 seconds ago: four within a minute, still under the quota of
        // five.
        for (int post = 4; post >= 1; post--) {
            manager.storeDalbeViaUpload(now - post * 10 * SECOND);
        }
        assertTrue(manager.isGrantUpload());

        manager.storeDalbeViaUpload(now);
        assertFalse(manager.isGrantUpload());
        // still cooling: the mark is the last post's time, just now
        assertFalse(manager.isGrantUpload());
    }

    @Test
    public void postsSpreadBeyondTheIntervalAreGranted() {
        long now = System.currentTimeMillis();
        for (int post = 4; post >= 0; post--) {
            manager.storeDalbeViaUpload(now - post * 5 * MINUTE);
        }

        assertTrue(manager.isGrantUpload());
    }

    @Test
    public void coolingEndsAfterTheCoolingTimeAndClearsTheHistory() {
        // The five posts fall between 11 min 40 s and 11 min ago, within a minute of each other,
        // but the 10 minutes of cooling counted from the last post have run out.
        long elevenMinutesAgo = System.currentTimeMillis() - 11 * MINUTE;
        for (int post = 4; post >= 0; post--) {
            manager.storeDalbeViaUpload(elevenMinutesAgo - post * 10 * SECOND);
        }
        assertTrue(manager.isGrantUpload());

        assertTrue(manager.isGrantUpload());
        assertEquals(0, manager.getDalbeViaUploads().length());
    }
}
