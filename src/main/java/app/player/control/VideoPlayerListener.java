package app.player.control;

import android.net.Uri;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;

import quarador.android.a541.R;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.EscapeExoVideoView;

/**
 * Listens to player events and retries failed playback.
 */
public class VideoPlayerListener implements ExoPlayerListener {

    public final EscapeExoVideoView videoView;
    public final ExoMediaPlayer source;

    public VideoPlayerListener (EscapeExoVideoView videoView, ExoMediaPlayer source) {
        this.videoView = videoView;
        this.source = source;
    }

    @Override
    public void onStateChanged (boolean playWhenReady, int playbackState) {
        app.log.Logger.FOREST.debug("onStateChanged - playWhenReady: " + playWhenReady + ", playbackState: " + playbackState, new Object[0]);
        // watch buffering of non-live videos whose position has not reached the duration yet
        Uri uri = VideoPlayerManager.getInstance().videoView.getVideoUri();

        //check if the position is larger than 0 to confirm media source is ready
        // check if current position less than duration to prevent crash while the media source load to release player (position = 0)
        if (uri != null && !BoostUtils.isAkamaiLiveStream(uri.toString())
                && playbackState == Player.STATE_BUFFERING && !EscapeExoVideoView.isRetrying(videoView)
                && source.getCurrentPosition() > 0 && source.getCurrentPosition() < source.getDuration()) {
            // Set before the task starts. Repeated buffering events then start at most one watch
            // task until STATE_READY clears the flag.
            EscapeExoVideoView.setRetrying(videoView, true);
            videoView.new RetryPlaybackTask().execute(source);
        } else if (playbackState == Player.STATE_READY) {
            EscapeExoVideoView.setRetrying(videoView, false);
        }
    }

    @Override
    public void onError (ExoMediaPlayer source, Exception e) {
        app.log.Logger.FOREST.logError(e, "onError - Exception: ", new Object[0]);
        // do not retry if video is fillScreen
        if (VideoPlayerManager.getInstance().fillScreen || !SysApplication.instance.isNetworkConnected()) {
            app.log.Logger.FOREST.debug("onError - video intro, return function and don't retry video", new Object[0]);
            return;
        }

        Uri uri = VideoPlayerManager.getInstance().videoView.getVideoUri();
        if (uri != null) {
            // Every error reaching this point counts toward the limit, including ones that end up
            // not retried.
            if (EscapeExoVideoView.incrementRetryCount(videoView) < EscapeExoVideoView.getMaxRetries(videoView)) {
                //set up retry time for streaming
                if (BoostUtils.isAkamaiLiveStream(uri.toString())) {
                    app.log.Logger.FOREST.debug("restart stream, uri = " + uri.toString() + ", retryTimes = " + EscapeExoVideoView.getRetryCount(videoView), new Object[0]);
                    EscapeExoVideoView.retryVideoOn(videoView, uri, 5000); //set up retry delay for streaming
                } else if (uri.toString().contains(".mp4")) {
                    //set up retry for mp4 file
                    app.log.Logger.FOREST.debug("restart .mp4 , uri = " + uri.toString() + ", retryTimes = " + EscapeExoVideoView.getRetryCount(videoView), new Object[0]);
                    EscapeExoVideoView.retryVideoOn(videoView, uri, 1000); //set up retry delay for .mp4 file
                } else if (e instanceof ExoPlaybackException) { //for player exceptions, restart almost immediately
                    app.log.Logger.FOREST.debug("restart video, uri = " + uri.toString() + ", retryTimes = " + EscapeExoVideoView.getRetryCount(videoView), new Object[0]);
                    EscapeExoVideoView.retryVideoOn(videoView, uri, 100);
                } else if (EscapeExoVideoView.getRetryCount(videoView) < 3) { //try max to restart 3 times
                    app.log.Logger.FOREST.debug("restart, uri = " + uri.toString() + ", retryTimes = " + EscapeExoVideoView.getRetryCount(videoView), new Object[0]);
                    EscapeExoVideoView.retryVideoOn(videoView, uri, 0);
                }
            } else if (EscapeExoVideoView.getRetryCount(videoView) == EscapeExoVideoView.getMaxRetries(videoView) + 1) { //if reach to maxRetried, show toast to remind user to retry again
                // Only live streams show the toast. Other sources reaching the limit stop
                // silently.
                if (uri != null && BoostUtils.isAkamaiLiveStream(uri.toString())) {
                    app.log.Logger.FOREST.debug("show fail toast, retryTimes = " + EscapeExoVideoView.getRetryCount(videoView), new Object[0]);
                    EscapeExoVideoView.incrementRetryCount(videoView); //add 1 so the toast is shown only once
                    app.session.AppHelper.makeToastFromResource(SysApplication.instance.getApplicationContext(), R.string.comment_loading_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged (int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        app.log.Logger.FOREST.debug("onVideoSizeChanged - width: " + width + ", height: " + height, new Object[0]);
        // Only width and height are used. This also resizes the container, which needs the
        // manager's videoView to be set.
        VideoPlayerManager.getInstance().setVideoSize(width, height);
    }

    @Override
    public void onSeekComplete () {
        app.log.Logger.FOREST.debug("onSeekComplete", new Object[0]);
    }
}
