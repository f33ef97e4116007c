package app.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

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

/** Log out from the settings page: the confirm drops the fan's tickets and marks the app signed out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutConfirmListenerTest extends BackendTest {

    @Test
    public void confirmingLogoutDropsTheTicketsAndSignsTheAppOut() throws Exception {
        String ticket = signInBySms();
        String refresh = LoginManager2.INSTANCE.refreshSession.token;
        SysApplication.instance.setLoggedInAndSync(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.logInOutKey).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitOnMain(() -> !SysApplication.isLoggedIn);
        // Both fall back to the guest token.
        assertNotEquals(ticket, LoginManager2.INSTANCE.getServerSession().token);
        assertNotEquals(refresh, LoginManager2.INSTANCE.refreshSession.token);
        assertFalse(SysApplication.isLoggedIn);
    }
}
