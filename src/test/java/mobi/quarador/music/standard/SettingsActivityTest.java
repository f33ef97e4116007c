/*
 * Opens SettingsActivity directly to check two things. The autoplay and notification switches must
 * store what they are flipped to. The official-build icon row must toggle between the a541
 * launcher alias and DefaultIcon. The first test flips each switch, writes the opposite values
 * into the static fields and reloads them, so only the stored choices can bring the flipped values
 * back. state reads a component's enabled setting by its alias under this package.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.ForumConfigManager;
import io.swagger.client.forum.model.ForumConfig;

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
        SettingsActivity activity = open();
        TypefaceSwitch music = activity.findViewById(R.id.autoplayMusicKey);
        TypefaceSwitch video = activity.findViewById(R.id.autoplayVideoKey);
        TypefaceSwitch notification = activity.findViewById(R.id.genericSettingsKey);
        // each switch says what it turns on
        assertEquals(activity.getString(R.string.switch_music), music.getText().toString());
        assertEquals(activity.getString(R.string.switch_video), video.getText().toString());
        assertEquals(activity.getString(R.string.SettingNotification), notification.getText().toString());
        assertEquals(activity.getString(R.string.SettingsShowHiddenPosts),
                ((TextView) activity.findViewById(R.id.showHiddenPostsKey)).getText().toString());
        // Each expected value is the opposite of the switch's current state, since one click flips
        // it.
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
        // Login status is loaded before the playback settings, in the same order as at a start.
        SysApplication.instance.loadLoginStatus();
        SysApplication.instance.loadPlaybackSettings(false);
        assertEquals(musicOn, SysApplication.switchMusicPlayOnStart);
        assertEquals(videoOn, SysApplication.switchVideoPlayOnStart);
        assertEquals(notificationOn, SysApplication.switchAllNotification);
    }

    static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    static int state(String alias) {
        // Answers one of PackageManager's COMPONENT_ENABLED_STATE values for the alias's full
        // class name.
        return RuntimeEnvironment.getApplication().getPackageManager().getComponentEnabledSetting(
                new ComponentName(RuntimeEnvironment.getApplication(), "mobi.quarador.music.standard." + alias));
    }

    @Test
    public void theOfficialAppIconRowSwitchesToTheArtistsIconAndBack() {
        // The row is expected to be visible once the build is marked official and a forum config
        // with id a541 is saved.
        SysApplication.instance.isOfficialBuild = true;
        ForumConfig config = new ForumConfig();
        config.setForumId("a541");
        ForumConfigManager.INSTANCE.updateForumConfig(config, "official_config.txt", false);
        View iconRow = open().findViewById(R.id.tvOaIconChange);
        assertEquals(View.VISIBLE, iconRow.getVisibility());

        iconRow.performClick();
        // tvRight confirms the dialog; its id comes from the a541 R class, not from the R class
        // the screen's ids use.
        ShadowDialog.getLatestDialog().findViewById(quarador.android.a541.R.id.tvRight).performClick();
        // After the first switch the a541 alias is enabled and DefaultIcon disabled; the second
        // switch reverses both.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("a541"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("DefaultIcon"));

        iconRow.performClick();
        ShadowDialog.getLatestDialog().findViewById(quarador.android.a541.R.id.tvRight).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("a541"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("DefaultIcon"));
    }
}
