package app.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import api.callback.BackendTest;
import app.account.login.LoginManager2;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

/**
 * Log out from the settings page: the confirm removes the fan's registered device from the
 * backend, drops the fan's tickets and marks the app signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutConfirmListenerTest extends BackendTest {

    @Test
    public void confirmingLogoutRemovesTheDeviceDropsTheTicketsAndSignsTheAppOut() throws Exception {
        String ticket = signInBySms();
        String refresh = LoginManager2.INSTANCE.refreshSession.token;
        // Signing in registers the device for push; its id is stored as "deviceId".
        SysApplication.instance.setLoggedInAndSync(true);
        awaitOnMain(() -> PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).getLong("deviceId", 0) > 0);
        assertFalse(server.getStore().devices.isEmpty());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.logInOutKey).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitOnMain(() -> !SysApplication.isLoggedIn);
        assertTrue(server.getStore().devices.isEmpty());
        // Both fall back to the guest token.
        assertNotEquals(ticket, LoginManager2.INSTANCE.getServerSession().token);
        assertNotEquals(refresh, LoginManager2.INSTANCE.refreshSession.token);
        assertFalse(SysApplication.isLoggedIn);
    }
}
