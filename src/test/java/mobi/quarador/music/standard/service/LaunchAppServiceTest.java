/*
 * Builds the launch service, hands it two intents in turn and checks one sticker file under its
 * cache directory after each, so the first call must create the file and the second must not
 * recreate it.
 */
package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;

/** The app's bundled stickers are unpacked into the cache on the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppServiceTest {

    @Test
    public void stickersAreCopiedOnTheFirstLaunchOnly() {
        LaunchAppService service = Robolectric.buildService(LaunchAppService.class).create().get();
        // The path uses SysApplication.shortPackName in both the folder and the file name, so
        // changing that name or the sticker folder layout moves the file this test checks.
        File sticker = new File(service.getCacheDir(), "stickers/" + SysApplication.shortPackName
                + "/01/f/" + SysApplication.shortPackName + "_01_01_01_0_1.png");

        service.onHandleIntent(new Intent());
        assertTrue(sticker.exists());

        // Deleting the file before the second call is what gives the check meaning: a second copy
        // would bring the file back and fail the assertion below.
        sticker.delete();
        service.onHandleIntent(new Intent());
        assertFalse(sticker.exists());
    }
}
