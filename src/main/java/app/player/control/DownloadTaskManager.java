package app.player.control;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.log.Logger;

/**
 * Plays the intro video over a screen (splash, official-app download) through VideoPlayerManager,
 * filling the screen, and tells its listener when the video starts and when the screen may move
 * on: at the end of the video, on an error, or when the video has not started within
 * START_TIMEOUT_MS. The intro is the app's raw resource "splash_intro"; without it the screen
 * moves on at once.
 */
public class DownloadTaskManager {

    public interface UpdateListener {
        void onStart();

        void onFinish();
    }

    public static final String INTRO_RESOURCE_NAME = "splash_intro";
    public static final long START_TIMEOUT_MS = 5000L;
    public static final long UPDATE_INTERVAL_MS = 500L;

    public final Activity activity;
    public final UpdateListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CustomVideoView videoView;
    /** The video is prepared. */
    public boolean videoReady;
    /** The video has started playing. */
    public boolean playing;
    /** The intro plays muted unless the user unmutes it. */
    public boolean muted = true;
    public boolean finished;

    /** Moves on when the video has not started in time. */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.FOREST.debug("DownloadTaskManager - start timeout");
            finish();
        }
    };

    /** Checks the playing video every UPDATE_INTERVAL_MS and moves on once it has played out. */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            CustomVideoView view = videoView;
            if (finished || view == null) {
                return;
            }
            long duration = view.getDuration();
            if (playing && duration > 0 && view.getCurrentPosition() >= duration) {
                finish();
                return;
            }
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public DownloadTaskManager(Activity activity, UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Puts the intro video into container and starts it. */
    public void attach(RelativeLayout container) {
        int introId = activity.getResources().getIdentifier(INTRO_RESOURCE_NAME, "raw", activity.getPackageName());
        if (introId == 0 || container == null) {
            finish();
            return;
        }
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        manager.attachContext(activity);
        manager.activity = activity;
        manager.fillScreen = true;
        videoView = manager.restartVideoView();
        if (videoView == null) {
            finish();
            return;
        }
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        container.addView(videoView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(() -> {
            if (finished) {
                return;
            }
            videoReady = true;
            handler.removeCallbacks(timeoutRunnable);
            manager.setMuted(muted);
            videoView.play();
            playing = true;
            listener.onStart();
            handler.postDelayed(updateRunnable, UPDATE_INTERVAL_MS);
        });
        videoView.setOnCompletionListener(this::finish);
        videoView.setOnErrorListener(e -> {
            Logger.FOREST.logError(e, "DownloadTaskManager - intro error");
            finish();
            return true;
        });
        handler.postDelayed(timeoutRunnable, START_TIMEOUT_MS);
        videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + introId));
    }

    /** Stops the intro and lets the screen move on; later calls do nothing. */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        playing = false;
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(updateRunnable);
        if (videoView != null) {
            videoView.stop();
        }
        listener.onFinish();
    }
}
