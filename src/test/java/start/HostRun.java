package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.media.MediaBrowserService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appodealx.sdk.AppodealX;
import com.appodealx.sdk.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import api.callback.LoginType2;
import app.account.login.LoginManager2;
import app.account.login.LoginSession;
import kotlin.Unit;
import host.ShadowClipMediaPlayer;
import mobi.quarador.music.standard.application.SysApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the application from the manifest, then the activity the launcher's MAIN/LAUNCHER intent
 * resolves to; follows each activity the app starts, printing what every screen shows and saving
 * a picture of it to target/start/. Run through {@link AppStart}, not as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowClipMediaPlayer.class)
public class HostRun {

    /** How many screens the start follows at most, and how long each may run before the next. */
    static final int MAX_SCREENS = 4;
    static final Duration SCREEN_TIME = Duration.ofSeconds(15);
    static final Duration STEP = Duration.ofMillis(250);
    /** The services the host runs, by class name: as on a device, one instance each. */
    static final Map<String, Service> SERVICES = new HashMap<>();
    /** How long a screen runs after each of the user's input steps (-Dstart.input). */
    static final Duration INPUT_TIME = Duration.ofSeconds(4);
    /** The last permission request the user has answered. */
    static ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        Intent launch = launchIntent();
        String ticket = System.getProperty("start.ticket");
        if (ticket != null && !ticket.isEmpty()) {
            restoreSignIn(ticket, System.getProperty("start.refresh", ""));
        }
        String mediation = System.getProperty("appodeal.url", "");
        if (!mediation.isEmpty()) {
            // The waterfall's bidder has no server here: its stand-in gives the ad it is stocked with.
            AppodealX.nativeInventory.add(new NativeAd("Fan Radio", "The artist's songs all day", "Listen",
                    mediation + "/ad/image.png", mediation + "/ad/icon.png", 4.5, mediation + "/ad/click"));
        }
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), launcherActivity(launch));
        File folder = new File("target/start");
        folder.mkdirs();
        serveMediaBrowsers();
        Deque<String> input = new ArrayDeque<>();
        for (String step : System.getProperty("start.input", "").split(";")) {
            if (!step.isEmpty()) {
                input.add(step);
            }
        }
        // As a phone decodes the clips the app plays, the host's player plays each as 30 s of
        // video (Robolectric's refuses a clip it has no media info for).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ActivityController<? extends Activity> previous = null;
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // As Android does, the screen that started this one pauses before it comes up, and stops
            // once it is resumed; the resumed activity's window then gets the focus.
            if (previous != null) {
                previous.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            if (previous != null) {
                previous.stop();
            }
            previous = controller;
            Activity activity = controller.windowFocusChanged(true).get();
            next = run(activity, SCREEN_TIME);
            while (next == null && !input.isEmpty()) {
                enter(activity, input.poll());
                next = run(activity, INPUT_TIME);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + type.getSimpleName());
            // Drawn first, as the screen's next frame: views that move while drawn (a drawer
            // sliding open) take their place there.
            File picture = new File(folder, screen + "-" + type.getSimpleName() + ".png");
            save(root, picture);
            print(root, "  ");
            System.out.println("   picture: " + picture.getPath());
        }
    }

    /**
     * Lets the screen run as the host would: the main looper's time goes on, the services the app
     * starts are started, and answers from the backend replacement arrive; until the screen starts
     * another activity, or the given time has passed. Returns that activity's intent, or null.
     */
    static Intent run(Activity activity, Duration time) throws Exception {
        for (long waited = 0; waited < time.toMillis(); waited += STEP.toMillis()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0);
                if (found != null) {
                    // A service still running (bound, or started and not stopped) gets the command itself.
                    Service running = SERVICES.get(found.serviceInfo.name);
                    if (running == null || shadowOf(running).isStoppedBySelf()) {
                        Class<? extends Service> type = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
                        running = Robolectric.buildService(type, service).create().get();
                        SERVICES.put(found.serviceInfo.name, running);
                    }
                    running.onStartCommand(service, 0, 1);
                }
            }
            // The user answers the app's permission dialog with Allow.
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (started != null && started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    /**
     * One step of the user's input on a screen that has settled: "tap:ID" taps the view with that
     * id name, or its nearest clickable parent (an input takes the focus), "type:TEXT" types into the input that has the focus,
     * "swipe" drags a finger up over the middle of the window, from 3/5 to 3/10 of its height,
     * and lifts it without a fling.
     */
    static void enter(Activity activity, String step) {
        View root = activity.getWindow().getDecorView();
        String value = step.substring(step.indexOf(':') + 1);
        System.out.println("   input: " + step);
        if (step.startsWith("tap:")) {
            View view = root.findViewById(activity.getResources().getIdentifier(value, "id", activity.getPackageName()));
            view.requestFocus();
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent(); // a finger's tap reaches the nearest clickable parent
            }
            view.performClick();
        } else if (step.startsWith("type:")) {
            ((EditText) root.findFocus()).append(value);
        } else if (step.equals("swipe")) {
            float x = root.getWidth() / 2f;
            float from = root.getHeight() * 0.6f;
            float to = root.getHeight() * 0.3f;
            long down = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++) {
                float y = from + (to - from) * i / 10;
                activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, x, to, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, to, 0));
        } else {
            throw new IllegalArgumentException("unknown input step " + step);
        }
    }

    /**
     * What a returning fan's device holds when the launcher starts, stored as the app's phone
     * sign-in stores it (LoginSession): the ticket and the refresh token (no known expiry), the
     * last login kind, then the profile sync the sign-in ends with, whose SyncUserProfileCallback
     * keeps the older API's session key, the fan's name and the signed-in state.
     */
    static void restoreSignIn(String ticket, String refreshToken) throws Exception {
        LoginManager2.INSTANCE.saveTokenToPref(ticket, 0);
        if (!refreshToken.isEmpty()) {
            LoginManager2.INSTANCE.saveRefreshTokenToPref(refreshToken, 0);
        }
        LoginManager2.INSTANCE.saveLastLoginToPref(LoginType2.TYPE_PHONE);
        AtomicReference<Boolean> synced = new AtomicReference<>();
        new LoginSession(LoginType2.TYPE_PHONE).syncUserProfile(done -> {
            synced.set(done);
            return Unit.INSTANCE;
        });
        for (long waited = 0; synced.get() == null && waited < SCREEN_TIME.toMillis(); waited += STEP.toMillis()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
        }
        if (!Boolean.TRUE.equals(synced.get())) {
            throw new IllegalStateException("the backend did not sync the profile of -Dstart.ticket");
        }
    }

    /**
     * The host's part of the media browser protocol: a MediaBrowser binds the app's media browser
     * service with the SERVICE_INTERFACE action; the host creates the service and hands back the
     * binder its onBind returns (Robolectric otherwise connects with no binder).
     */
    static void serveMediaBrowsers() throws Exception {
        Intent bind = new Intent(MediaBrowserService.SERVICE_INTERFACE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo found : RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(bind, 0)) {
            ComponentName name = new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
            Intent named = new Intent(bind).setComponent(name);
            Service service = Robolectric.buildService(
                    Class.forName(found.serviceInfo.name).asSubclass(Service.class), named).create().get();
            SERVICES.put(found.serviceInfo.name, service);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    name, service.onBind(named));
        }
    }

    /**
     * The launcher's MAIN/LAUNCHER intent; or, as a link opened from a browser or a notification
     * tapped would be, a VIEW intent with -Dstart.link (its data), an intent with -Dstart.action,
     * each with -Dstart.extra.NAME=VALUE as string extras. The manifest resolves it to its activity.
     */
    static Intent launchIntent() {
        String action = System.getProperty("start.action", "");
        String link = System.getProperty("start.link", "");
        Intent launch;
        if (!link.isEmpty()) {
            launch = new Intent(action.isEmpty() ? Intent.ACTION_VIEW : action, Uri.parse(link))
                    .addCategory(Intent.CATEGORY_BROWSABLE).addCategory(Intent.CATEGORY_DEFAULT);
        } else if (!action.isEmpty()) {
            launch = new Intent(action).addCategory(Intent.CATEGORY_DEFAULT);
        } else {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("start.extra.")) {
                launch.putExtra(name.substring("start.extra.".length()), System.getProperty(name));
            }
        }
        return launch.setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The activity (or the alias's target) that the launcher intent resolves to. */
    static String launcherActivity(Intent launch) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        ActivityInfo info = found.get(0).activityInfo;
        return info.targetActivity != null ? info.targetActivity : info.name;
    }

    /** Visible texts and controls, in the order they are laid out. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            line = "[input] " + ((EditText) view).getText() + (hint != null ? " (" + hint + ")" : "");
        } else if (view instanceof CompoundButton) {
            line = "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText();
        } else if (view instanceof Button) {
            line = "[button] " + ((Button) view).getText();
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = ((TextView) view).getText().toString();
        } else if (view instanceof ImageView && view.isClickable()) {
            CharSequence description = view.getContentDescription();
            line = "[image button]" + (description != null ? " " + description : "");
        }
        if (line != null) {
            System.out.println(indent + line.replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    static void save(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
