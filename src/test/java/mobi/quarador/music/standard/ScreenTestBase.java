package mobi.quarador.music.standard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.callback.ApiManager;
import app.account.login.LoginManager2;
import backend.BackendServer;
import backend.BackendStore;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MediaBrowserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the post screens' tests share: the backend stand-in on loopback (backend.url is set before
 * the application is created; the server ends with the test JVM), the app's own media browser
 * service bound as Android would bind it, and a signed-in fan whose ticket the backend issued.
 */
public abstract class ScreenTestBase {
    protected static BackendServer server;
    protected BackendStore.User fan;

    /**
     * One backend for every screen test class: the app keeps its API clients, built on the first
     * backend.url it reads, in statics that live as long as the test JVM.
     */
    @BeforeClass
    public static synchronized void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("backend.url", server.getBaseUrl());
        }
    }

    @Before
    public void bindServiceAndSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        MediaBrowserService service = Robolectric.buildService(MediaBrowserService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaBrowserService.class),
                service.onBind(new Intent(android.service.media.MediaBrowserService.SERVICE_INTERFACE)));
        fan = server.getStore().newUser("test:" + System.nanoTime(), "Test Fan");
        String ticket = server.getStore().issueTokens(fan).get("accessToken").getAsString();
        LoginManager2.INSTANCE.saveTokenToPref(ticket, System.currentTimeMillis() / 1000 + 3600);
        SysApplication.userId = fan.userId;
        ApiManager.getInstance().getSessionStore().convertedPackageName = fan.packageName;
        SysApplication.instance.setLoggedInAndSync(true);
    }

    /** Lets the main looper run while the backend answers. */
    protected static void idle() {
        idleUntil(() -> false);
    }

    /** Lets the main looper run until the condition holds or about 5 s have passed. */
    protected static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(i < 20 ? 50 : 100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the container shows the text: a shown view holding it that keeps room inside each of
     * its parents up to the container (a list laid out with no height shows none of its rows).
     */
    protected static boolean showsText(View container, String text) {
        return shownText(container, text) != null;
    }

    /** The view in the container that shows the text (as {@link #showsText}), or null. */
    protected static TextView shownText(View container, String text) {
        return shownText(container, container, text);
    }

    private static TextView shownText(View container, View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown() && hasRoom(container, view) ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView shown = shownText(container, group.getChildAt(i), text);
                if (shown != null) {
                    return shown;
                }
            }
        }
        return null;
    }

    private static boolean hasRoom(View container, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View child = view; child != container; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            rect.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
            if (!rect.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                return false;
            }
        }
        return !rect.isEmpty();
    }
}
