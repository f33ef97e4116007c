/*
 * Signs in by SMS with signInBySms, then checks what LoginManager2 and ApiManager keep: the
 * ticket, its copy in "Pref_Ticket", the refresh token and the login type. The other tests expire
 * the server's tickets so the next call gets a 401. They then check that a refresh token renews
 * the ticket and replays the call, or that without one the call fails. In both cases no callback
 * may be left waiting in the session store.
 */
package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.callback.ApiManager;
import api.callback.BackendTest;
import api.callback.LoginType2;
import io.swagger.client.ApiException;
import io.swagger.client.member.model.MembershipUser;

/**
 * Phone sign-in through PhoneLoginFlow (pin by SMS, verification, SMS grant), the tokens it
 * keeps, and the silent re-login on 401 with the refresh token.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends BackendTest {
    @Test
    public void smsSignInStoresTicketRefreshTokenAndLoginType() throws Exception {
        String ticket = signInBySms();

        assertFalse(LoginManager2.INSTANCE.isDefaultGuestToken());
        assertEquals(ticket, ApiManager.getInstance().getClientTicket());
        assertEquals(ticket, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("Pref_Ticket", null));
        assertTrue(LoginManager2.INSTANCE.isRefreshTokenValid());
        assertEquals(LoginType2.TYPE_SMS, LoginManager2.INSTANCE.getLastLoginType());
        // a new process reads the same tokens back
        LoginManager2.INSTANCE.getServerSession().clearToken();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Pref_Ticket", ticket).commit();
        LoginManager2.INSTANCE.loadTokenFromPref();
        assertEquals(ticket, LoginManager2.INSTANCE.getServerSession().token);
    }

    @Test
    public void expiredTicketIsRenewedSilentlyAndTheCallReplayed() throws Exception {
        String oldTicket = signInBySms();
        server.getStore().expireTickets();

        Answer profile = new Answer();
        ApiManager.getInstance().getUserProfile(profile);

        assertTrue(String.valueOf(profile.await().value), profile.ok);
        assertTrue(profile.value instanceof MembershipUser);
        // The replay succeeds only because a new ticket, different from the expired one, was
        // issued.
        assertNotEquals(oldTicket, LoginManager2.INSTANCE.getServerSession().token);
        // expiries are kept in seconds: the new ticket's hour lies ahead
        long now = System.currentTimeMillis() / 1000;
        assertTrue(LoginManager2.INSTANCE.getServerSession().getExpireTime() > now + 3000);
        assertTrue(ApiManager.getInstance().getSessionStore().callbacks.isEmpty());
    }

    @Test
    public void withoutRefreshTokenOrSignInThe401EndsInAnError() throws Exception {
        signInBySms();
        // Only the app's refresh token is cleared, so it has nothing to renew the expired ticket
        // with.
        LoginManager2.INSTANCE.refreshSession.clearToken();
        server.getStore().expireTickets();

        Answer profile = new Answer();
        ApiManager.getInstance().getUserProfile(profile);

        assertFalse(profile.await().ok);
        assertTrue(ApiManager.getInstance().getSessionStore().callbacks.isEmpty());
    }

    @Test
    public void aWrongPinIsRefusedOnceWithTheServerCode() throws Exception {
        Answer sent = new Answer();
        LoginManager2.INSTANCE.getSessionSms().sendSmsCode(PHONE, sent);
        sent.await();
        // Counts the server's pins before the wrong one is tried; a refused pin must neither add
        // nor consume one.
        int before = server.getStore().pinCodes.size();

        Answer verified = new Answer();
        LoginManager2.INSTANCE.getSessionSms().verifyPinCode(PHONE, "000000", verified);

        assertFalse(verified.await().ok);
        assertTrue(verified.value instanceof ApiException);
        assertTrue(((ApiException) verified.value).getCode() >= 400);
        // A failed verification leaves the app on the default guest token.
        assertTrue(LoginManager2.INSTANCE.isDefaultGuestToken());
        assertEquals(before, server.getStore().pinCodes.size());
    }
}
