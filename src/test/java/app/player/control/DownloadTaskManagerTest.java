/*
 * Uses a bare Activity as the splash, attaches a DownloadTaskManager to a layout, then finishes it
 * while counting onFinish calls through the listener. A count of one after both attach and finish
 * shows the listener fires once, and the null videoView shows no player was created.
 */
package app.player.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash's intro video: an app without a bundled intro moves on at once, and only once. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    @Test
    public void withoutAnIntroTheSplashMovesOnAtOnce() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener increment the count.
        int[] finished = new int[1];
        DownloadTaskManager intro = new DownloadTaskManager(splash, new DownloadTaskManager.UpdateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        });

        intro.attach(new RelativeLayout(splash));
        intro.finish();

        assertEquals(1, finished[0]);
        assertNull(intro.videoView);
    }
}
