package app.fan.upload;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.callback.BackendTest;
import app.account.login.LoginManager2;
import backend.BackendStore;
import mobi.quarador.music.standard.application.SysApplication;

/** What the screens observe in the app's view models comes from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelDataTest extends BackendTest {

    @Test
    public void theStarCreditIsReadWhenTheSignInCompletes() throws Exception {
        BackendStore.User returning = server.getStore().newUser("phone:" + PHONE, "Fan");
        returning.freshUser = false;
        returning.credit = 120;

        signInBySms();
        // the phone sign-in screen then completes the sign-in with the profile
        Answer signedIn = new Answer();
        LoginManager2.INSTANCE.getSessionSms().startLoginFlow(signedIn);
        awaitOnMain(() -> "120".equals(SysApplication.instance.getAlbumManager().getHeartsLiveData().getValue()));

        assertEquals("120", SysApplication.instance.getAlbumManager().getHeartsLiveData().getValue());
    }
}
