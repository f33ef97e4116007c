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

/** The fan post quota: too many posts in the interval start a cooling period that ends by time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SysApplication.class)
public class CoolDownManagerTest {
    private static final long MINUTE = 60_000L;

    private CoolDownManager manager;

    @Before
    public void setUp() {
        manager = CoolDownManager.getInstance();
        manager.editor.clear().commit();
        manager.dalbeViaLimitPost = 3;
        manager.dalbeViaIntervalTime = 10 * MINUTE;
        manager.dalbeViaCoolingTime = 120 * MINUTE;
    }

    @Test
    public void thirdPostInTheIntervalStartsCooling() {
        long now = System.currentTimeMillis();
        manager.storeDalbeViaUpload(now - 5 * MINUTE);
        manager.storeDalbeViaUpload(now - 3 * MINUTE);
        assertTrue(manager.isGrantUpload());

        manager.storeDalbeViaUpload(now - MINUTE);
        assertFalse(manager.isGrantUpload());
        // still cooling: the mark is the last post's time, one minute ago
        assertFalse(manager.isGrantUpload());
    }

    @Test
    public void postsSpreadBeyondTheIntervalAreGranted() {
        long now = System.currentTimeMillis();
        manager.storeDalbeViaUpload(now - 30 * MINUTE);
        manager.storeDalbeViaUpload(now - 15 * MINUTE);
        manager.storeDalbeViaUpload(now - MINUTE);

        assertTrue(manager.isGrantUpload());
    }

    @Test
    public void coolingEndsAfterTheCoolingTimeAndClearsTheHistory() {
        long threeHoursAgo = System.currentTimeMillis() - 180 * MINUTE;
        manager.storeDalbeViaUpload(threeHoursAgo - 2 * MINUTE);
        manager.storeDalbeViaUpload(threeHoursAgo - MINUTE);
        manager.storeDalbeViaUpload(threeHoursAgo);
        assertFalse(manager.isGrantUpload());

        assertTrue(manager.isGrantUpload());
        assertEquals(0, manager.getDalbeViaUploads().length());
    }
}
