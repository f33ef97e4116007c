package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.kristineelezaj.R;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.TypefaceSwitch;

/** The settings screen as the drawer opens it: each switch's choice is what the app reads back at its next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends ScreenTestBase {

    @Test
    public void theAutoplayAndNotificationSwitchesAreReadBackAtTheNextStart() {
        // The start reads them (onCreate does it once a forum config is saved).
        SysApplication.instance.loadPlaybackSettings(false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        TypefaceSwitch music = activity.findViewById(R.id.autoplayMusicKey);
        TypefaceSwitch video = activity.findViewById(R.id.autoplayVideoKey);
        TypefaceSwitch notification = activity.findViewById(R.id.genericSettingsKey);
        boolean musicOn = !music.isChecked();
        boolean videoOn = !video.isChecked();
        boolean notificationOn = !notification.isChecked();

        music.performClick();
        video.performClick();
        notification.performClick();

        // The next start reads them back from where the switches stored them.
        SysApplication.switchMusicPlayOnStart = !musicOn;
        SysApplication.switchVideoPlayOnStart = !videoOn;
        SysApplication.switchAllNotification = !notificationOn;
        SysApplication.instance.loadLoginStatus();
        SysApplication.instance.loadPlaybackSettings(false);
        assertEquals(musicOn, SysApplication.switchMusicPlayOnStart);
        assertEquals(videoOn, SysApplication.switchVideoPlayOnStart);
        assertEquals(notificationOn, SysApplication.switchAllNotification);
    }
}
