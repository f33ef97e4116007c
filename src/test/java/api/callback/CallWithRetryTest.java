/*
 * Each test makes real ApiManager calls against BackendTest's local backend and reads the outcome
 * from an Answer. requestsDuring gives the count of matching requests seen while the call runs.
 * The backend.url system property and SysApplication.retrofitClient are shared across tests, so
 * the tests that change them restore them in finally blocks.
 */
package api.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import app.account.login.LoginManager2;
import io.swagger.client.ApiException;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * BaseManager.callWithRetry's rules: two retries on failure but none on 401 (a silent re-login
 * instead) and none for pin requests; the local codes 990 (offline), 999 (timeout), 997 (other
 * failure) and 989 (a sign-in without a token); a refused refresh token is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CallWithRetryTest extends BackendTest {

    /**
     * Fails unless the answer is a failure holding an ApiException, and returns that exception's
     * code. The value's string is the assertion message, so an unexpected success shows what came
     * back.
     */
    private static int code(Answer answer) {
        assertFalse(answer.ok);
        assertTrue(String.valueOf(answer.value), answer.value instanceof ApiException);
        return ((ApiException) answer.value).getCode();
    }

    @Test
    public void aFailedCallIsTriedThreeTimesThenReported() throws Exception {
        // After sign-in the delete goes out as an authorised call. The device id is not registered
        // on the server, so each attempt gets a 404.
        signInBySms();
        Answer removed = new Answer();
        int requests = requestsDuring("DELETE /device/v1/", () -> {
            ApiManager.getInstance().deviceRepository = new DeviceRepository();
            ApiManager.getInstance().deviceRepository.deleteDevice(987654321L, removed);
        }, removed);

        // A 404 is not a 401, so the call is retried: one attempt plus two retries gives three
        // requests.
        assertEquals(404, code(removed));
        assertEquals(3, requests);
    }

    @Test
    public void pinCodeRequestsAreNotRetried() throws Exception {
        Answer verified = new Answer();
        // The wrong pin gets a 400, and pin requests are exempt from retry.
        int requests = requestsDuring("pincodeverifications", () ->
                LoginManager2.INSTANCE.getSessionSms().verifyPinCode(PHONE, "000000", verified), verified);

        assertEquals(400, code(verified));
        assertEquals(1, requests);
    }

    @Test
    public void offlineCallsFailWith990WithoutARequest() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app sees no connection, so the call answers 990 before
        // anything is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Answer profile = new Answer();
        int requests = requestsDuring("/membership/", () -> ApiManager.getInstance().getUserProfile(profile), profile);

        assertEquals(990, code(profile));
        assertEquals(0, requests);
    }

    @Test
    public void anUnreachableServerFailsWith997() throws Exception {
        // Nothing listens on loopback port 1, so the connection is refused at once and reported as
        // 997 rather than as a timeout.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        try {
            Answer profile = new Answer();
            ApiManager.getInstance().getUserProfile(profile);

            assertEquals(997, code(profile.await()));
        } finally {
            System.setProperty("backend.url", server.getBaseUrl());
        }
    }

    @Test
    public void aServerThatNeverAnswersFailsWith999() throws Exception {
        // Port 0 picks a free port. The socket is bound with a backlog of 50 but never accepts or
        // replies, so a request connects and then waits until the read timeout gives 999.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("backend.url", "http://127.0.0.1:" + silent.getLocalPort());
            // The expiry is in seconds, so now plus 3600 makes the ticket valid for an hour.
            LoginManager2.INSTANCE.saveTokenToPref("ticket", System.currentTimeMillis() / 1000 + 3600);
            // The app's client for this ticket with its 30 s read timeout cut short (three tries take 90 s).
            SysApplication.instance.getRetrofitWithToken(ApiManager.getInstance().getClientTicket());
            SysApplication.retrofitClient = SysApplication.retrofitClient.newBuilder()
                    .readTimeout(100, TimeUnit.MILLISECONDS).build();

            Answer profile = new Answer();
            ApiManager.getInstance().getUserProfile(profile);

            assertEquals(999, code(profile.await()));
        } finally {
            // Clears the shortened client from the static field so no later test inherits the 100
            // ms read timeout.
            SysApplication.retrofitClient = null;
            System.setProperty("backend.url", server.getBaseUrl());
        }
    }

    @Test
    public void aSignInWithoutATokenAnswersTheWaitingCallsWith989() throws Exception {
        Answer waiting = new Answer();
        ApiManager.getInstance().getSessionStore().callbacks.add(waiting);

        // A Facebook sign-in that delivers a null token must answer every waiting call with 989
        // and empty the waiting list.
        LoginManager2.INSTANCE.getSessionFacebook().refreshAuthToken(null);

        assertEquals(989, code(waiting.await()));
        assertTrue(ApiManager.getInstance().getSessionStore().callbacks.isEmpty());
    }

    @Test
    public void aRefusedRefreshTokenIsDroppedAndTheCallFails() throws Exception {
        signInBySms();
        // With the server's refresh tokens gone and the tickets expired, the profile call gets a
        // 401 and its silent re-login is refused.
        server.getStore().refreshTokens.clear();
        server.getStore().expireTickets();

        Answer profile = new Answer();
        int tokenRequests = requestsDuring("auth/tokens", () -> ApiManager.getInstance().getUserProfile(profile), profile);

        assertFalse(profile.ok);
        // The refused refresh is tried only once.
        assertEquals(1, tokenRequests);
        assertFalse(LoginManager2.INSTANCE.isRefreshTokenValid());
    }
}
