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
import android.preference.PreferenceManager;
import android.service.media.MediaBrowserService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import api.callback.ApiManager;
import app.account.login.LoginManager2;
import host.ShadowClipMediaPlayer;
import mobi.quarador.music.standard.application.SysApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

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

    @Test
    public void start() throws Exception {
        Intent launch = launchIntent();
        String ticket = System.getProperty("start.ticket");
        if (ticket != null && !ticket.isEmpty()) {
            restoreSignIn(ticket);
        }
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), launcherActivity(launch));
        File folder = new File("target/start");
        folder.mkdirs();
        serveMediaBrowsers();
        // As a phone decodes the clips the app plays, the host's player plays each as 30 s of
        // video (Robolectric's refuses a clip it has no media info for).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // As the window manager does, the resumed activity's window then gets the focus.
            Activity activity = Robolectric.buildActivity(type, next).setup().windowFocusChanged(true).get();
            next = run(activity);
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + type.getSimpleName());
            print(root, "  ");
            File picture = new File(folder, screen + "-" + type.getSimpleName() + ".png");
            save(root, picture);
            System.out.println("   picture: " + picture.getPath());
        }
    }

    /**
     * Lets the screen run as the host would: the main looper's time goes on, the services the app
     * starts are started, and answers from the backend replacement arrive; until the screen starts
     * another activity, or SCREEN_TIME has passed. Returns that activity's intent, or null.
     */
    static Intent run(Activity activity) throws Exception {
        for (long waited = 0; waited < SCREEN_TIME.toMillis(); waited += STEP.toMillis()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0);
                if (found != null) {
                    Class<? extends Service> type = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
                    Robolectric.buildService(type, service).create().startCommand(0, 1);
                }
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
     * What a returning user's device holds when the launcher starts: the ticket the app's
     * TokenStore keeps (Pref_Ticket, no known expiry) and the signed-in flag (isLogin), which the
     * application then reads again; the API clients already built are rebuilt with the ticket.
     */
    static void restoreSignIn(String ticket) {
        LoginManager2.INSTANCE.saveTokenToPref(ticket, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isLogin", true).commit();
        SysApplication.getInstance().loadLoginStatus();
        ApiManager.getInstance().resetAll();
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
