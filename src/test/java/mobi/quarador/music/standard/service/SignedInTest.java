package mobi.quarador.music.standard.service;

import org.junit.Before;

import api.callback.BackendTest;
import app.account.login.LoginManager2;
import backend.BackendStore;

/**
 * Base of the service tests that need a signed-in user: signs in by SMS and syncs the profile as the
 * login screen does, so the app holds the ticket its posts are signed with; {@link #me} is that user
 * on the backend stand-in, an ordinary returning user until a test says otherwise.
 */
public abstract class SignedInTest extends BackendTest {
    protected BackendStore.User me;

    @Before
    public void signIn() throws Exception {
        signInBySms();
        for (BackendStore.User user : server.getStore().users.values()) {
            if (user.loginKey.contains(PHONE)) {
                me = user;
            }
        }
        me.freshUser = false;
        me.artist = false;
        me.superFan = false;
        Answer profile = new Answer();
        LoginManager2.INSTANCE.getSessionSms().startLoginFlow(profile);
        profile.await();
    }
}
