package api.callback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.login.LoginManager2;
import app.account.login.PhoneLoginFlow;
import app.config.ForumConfigManager;
import backend.BackendServer;

/**
 * Base of the tests that run the app's jobs against the backend stand-in: the server starts on
 * loopback before the application is created and backend.url points the app at it. The app's
 * singletons outlive one test class, so each test starts with a fresh ApiManager (its clients
 * and UserManager read the ticket and the base URL when they are built) and the asset config.
 */
public abstract class BackendTest {
    public static final String PHONE = "+15550001111";
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("backend.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("backend.url");
    }

    @Before
    public void freshClients() {
        ApiManager.instance = null;
        // a fresh install has no saved forum config; one kept from an earlier test names its server
        ForumConfigManager.INSTANCE.reload();
    }

    /** No sign-in outlives the test (the tickets belong to this class's server). */
    @After
    public void signOut() {
        LoginManager2.INSTANCE.serverSession.clearToken();
        LoginManager2.INSTANCE.refreshSession.clearToken();
        LoginManager2.INSTANCE.lastLoginType = LoginType2.TYPE_NONE;
        ApiManager.instance = null;
    }

    /** Signs in by SMS pin as the login screen does (PhoneLoginFlow); returns the ticket it got. */
    public static String signInBySms() throws Exception {
        PhoneLoginFlow sms = LoginManager2.INSTANCE.getSessionSms();
        Answer sent = new Answer();
        sms.sendSmsCode(PHONE, sent);
        assertTrue(String.valueOf(sent.await().value), sent.ok);
        Matcher pin = Pattern.compile("(\\d{6})").matcher(server.getStore().lastSms(PHONE));
        assertTrue(pin.find());
        Answer verified = new Answer();
        sms.verifyPinCode(PHONE, pin.group(1), verified);
        assertTrue(String.valueOf(verified.await().value), verified.ok);
        return LoginManager2.INSTANCE.getServerSession().token;
    }

    /** Runs the call, counting the requests the server logs that contain the given text. */
    public static int requestsDuring(String text, Runnable call, Answer answer) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true) {
            @Override
            public void println(String line) {
                super.println(line);
                console.println(line);
            }
        });
        try {
            call.run();
            answer.await();
        } finally {
            System.setOut(console);
        }
        return log.toString().split(Pattern.quote(text), -1).length - 1;
    }

    /** Runs the main looper (where the clients answer) until the condition holds or 10 s pass. */
    public static void awaitOnMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", met);
    }

    /** One callback's answer. */
    public static final class Answer implements ApiCallback {
        public volatile boolean done;
        public volatile boolean ok;
        public volatile Object value;

        @Override
        public void onSuccess(Object o) {
            value = o;
            ok = true;
            done = true;
        }

        @Override
        public void onError(Object o) {
            value = o;
            ok = false;
            done = true;
        }

        public Answer await() throws InterruptedException {
            awaitOnMain(() -> done);
            return this;
        }
    }
}
