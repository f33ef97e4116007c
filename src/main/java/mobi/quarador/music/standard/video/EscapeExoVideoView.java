/*
 * Video view on a texture surface that registers itself with the shared VideoPlayerManager and can
 * restart playback of the current stream. setup builds the player delegate and attaches a
 * VideoPlayerListener. Both retry paths check that the manager's view still shows the same URI
 * before they reset the feed, stop playback, reload the URI and record it as the pending channel.
 * Retry counters are kept per view and exposed through static accessors.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Toast;

import quarador.android.a541.R;

import app.log.Logger;
import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.video.exo.ExoTextureVideoView;
import com.devbrackets.android.exomedia.core.video.exo.ExoVideoDelegate;
import com.google.android.exoplayer2.Player;
import app.player.control.CustomVideoView;
import app.player.control.VideoPlayerListener;
import app.player.control.VideoPlayerManager;

import mobi.quarador.music.standard.application.SysApplication;

public class EscapeExoVideoView extends ExoTextureVideoView {
    /**
     * Retry state, exposed through the static helpers below; maxRetries starts at 10.
     */
    public boolean retrying = false;
    public int retryCount = 0;
    public int maxRetries = 10;

    public EscapeExoVideoView(Context context) {
        super(context);
    }

    public EscapeExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EscapeExoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EscapeExoVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void updateMatrixOnLayout() {
        // Under the lock, a view not yet in a window (no window token) waits for attachment, while
        // an attached view hooks the next global layout pass to update its matrix.
        globalLayoutMatrixListenerLock.lock();
        if (getWindowToken() == null) {
            addOnAttachStateChangeListener(attachedListener);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutMatrixListener);
        }
        globalLayoutMatrixListenerLock.unlock();
    }

    @Override
    public void setup() {
        delegate = new ExoVideoDelegate(getContext(), this);
        setSurfaceTextureListener(new DelegateSurfaceListener());
        updateVideoSize(0, 0);
        ExoMediaPlayer player = delegate.exoMediaPlayer;
        // The manager's reference to this view is set before the listener is attached to player.
        VideoPlayerManager.getInstance().escapeVideoView = EscapeExoVideoView.this;
        player.addListener(new VideoPlayerListener(this, player));
    }

    /**
     * Runs on the main thread before and after a 5 second background wait: onPreExecute captures
     * the URI playing now, and onPostExecute acts only if the player is still buffering that same
     * URI.
     */
    public class RetryPlaybackTask extends AsyncTask<ExoMediaPlayer, Void, ExoMediaPlayer> {
        /*
         * Resets the media player and seeks back to the current playback position.
         */
        public Uri pendingUri;

        @Override
        public ExoMediaPlayer doInBackground(ExoMediaPlayer... player) {
            try {
                // An interrupt ends the wait early; the player is still returned and checked.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only the first player argument is used, so execute must be given at least one.
            return player[0];
        }

        @Override
        public void onPostExecute(ExoMediaPlayer player) {
            super.onPostExecute(player);
            if (player.getPlaybackState() == Player.STATE_BUFFERING) {
                if (pendingUri != null && VideoPlayerManager.getInstance().videoView != null && pendingUri.equals(VideoPlayerManager.getInstance().videoView.getVideoUri())) {
                    Logger.FOREST.debug("reset Media player and seek to current position -500");
                    // Save Seek position to seek to it later
                    long seekPos = player.getCurrentPosition();

                    VideoPlayerManager.getInstance().resetFeed();
                    VideoPlayerManager.getInstance().videoView.stopPlayback();
                    VideoPlayerManager.getInstance().videoView.setVideoURI(pendingUri);
                    VideoPlayerManager.getInstance().pendingChannel = pendingUri.toString();
                    VideoPlayerManager.getInstance().pauseVideo();
                    VideoPlayerManager.getInstance().videoView.seekTo(seekPos - 500);
                }
            }


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Requires the manager's videoView to be set when the task starts.
            pendingUri = VideoPlayerManager.getInstance().videoView.getVideoUri();
            Toast.makeText(SysApplication.instance.getApplicationContext(), R.string.list_footer_loading, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; the reload runs there after delay milliseconds.
     */
    public final void retryVideo(final Uri uri, int delay){
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // If the view is gone, or now shows another URI by the time the delay ends,
                    // the retry is stale and skipped.
                    if (VideoPlayerManager.getInstance().videoView == null || !uri.equals(VideoPlayerManager.getInstance().videoView.getVideoUri())) {
                        Logger.FOREST.debug("retryVideo, return");
                        return;
                    }
                    VideoPlayerManager.getInstance().resetFeed();
                    VideoPlayerManager.getInstance().videoView.stopPlayback();
                    VideoPlayerManager.getInstance().videoView.setVideoURI(uri);
                    VideoPlayerManager.getInstance().pendingChannel = uri.toString();

                    CustomVideoView view = VideoPlayerManager.getInstance().videoView;
                    if (view != null) {
                        view.resetPlayer();
                    }
                }
            }, delay);
    }

    public static boolean isRetrying(EscapeExoVideoView view) {
        return view.retrying;
    }

    public static void setRetrying(EscapeExoVideoView view, boolean retrying) {
        view.retrying = retrying;
    }

    public static int getRetryCount(EscapeExoVideoView view) {
        return view.retryCount;
    }

    public static int incrementRetryCount(EscapeExoVideoView view) {
        // Pre-increment: returns the count after adding one, so the first call on a fresh view
        // returns 1.
        return ++view.retryCount;
    }

    public static int getMaxRetries(EscapeExoVideoView view) {
        return view.maxRetries;
    }

    public static void retryVideoOn(EscapeExoVideoView view, Uri uri, int delay) {
        view.retryVideo(uri, delay);
    }
}
