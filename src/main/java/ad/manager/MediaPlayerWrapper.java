/*
 * Adapts Android's MediaPlayer to the VideoPlayer interface. Each playback call is delegated
 * directly to the wrapped player, so MediaPlayer's state rules apply unchanged: setDataSource must
 * come before prepareAsync, and start only after preparation. The listener setters wrap
 * VideoPlayer callbacks in MediaPlayer listeners that pass this wrapper instead of the raw
 * MediaPlayer, and error codes are packed into JSON.
 */
package ad.manager;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.advertising.DebugLog;

import java.io.FileDescriptor;
import java.io.IOException;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MediaPlayerWrapper implements VideoPlayer {
  public MediaPlayer player;

  public MediaPlayerWrapper() {
    this.player = null;
    this.player = new MediaPlayer();
  }

  @Override
  public boolean isHardwarePlayer() {
    // Returns true to tell this native player apart from WebVideoPlayer, which returns false.
    return true;
  }

  @Override
  public void start() {
    this.player.start();
  }

  @Override
  public void pause() {
    this.player.pause();
  }

  @Override
  public void stop() {
    this.player.stop();
  }

  @Override
  public void reset() {
    this.player.reset();
  }

  @Override
  public void prepareAsync() {
    this.player.prepareAsync();
  }

  @Override
  public int getDuration() {
    return this.player.getDuration();
  }

  @Override
  public int getCurrentPosition() {
    return this.player.getCurrentPosition();
  }

  @Override
  public boolean isPlaying() {
    return this.player.isPlaying();
  }

  @Override
  public void seekTo(int milis) {
    // The position is in milliseconds.
    this.player.seekTo(milis);
  }

  @Override
  public void setAudioStreamType(int streamType) {
    this.player.setAudioStreamType(streamType);
  }

  @Override
  public void setDataSource(String url) throws IOException {
    this.player.setDataSource(url);
  }

  @Override
  public void setDataSourceFd(FileDescriptor fd) throws IOException {
    // Lets callers play a local file through an open descriptor instead of a path or URL.
    this.player.setDataSource(fd);
  }

  @Override
  public void setSurface(Surface surface) {
    this.player.setSurface(surface);
  }

  @Override
  public void setVolume(float leftVolume, float rightVolume) {
    this.player.setVolume(leftVolume, rightVolume);
  }

  @Override
  public void setDisplay(SurfaceHolder holder) {
    this.player.setDisplay(holder);
  }

  @Override
  public void setLooping(boolean loop) {
    this.player.setLooping(loop);
  }

  @Override
  public void setErrorListener(final ErrorListener listener) {
    // A null listener clears the MediaPlayer listener rather than wrapping null.
    if (listener != null) {
      this.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
          try {
            JSONObject data = new JSONObject();
            // MediaPlayer's two integer error codes are passed on as the "what" and "extra" keys.
            data.put("what", what);
            data.put("extra", extra);
            // The listener's boolean goes straight back to MediaPlayer, where false makes
            // MediaPlayer also call its completion listener.
            return listener.onError(MediaPlayerWrapper.this, data);
          } catch (Exception e) {
            DebugLog.logException(e);
            // When building the JSON or running the listener throws, the error is logged and
            // reported as handled, so the completion listener is not triggered by that error.
            return true;
          }
        }
      });
    } else {
      this.player.setOnErrorListener(null);
    }
  }

  @Override
  public void setCompletionListener(final CompletionListener listener) {
    if (listener != null) {
      this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
          listener.onCompletion(MediaPlayerWrapper.this);
        }
      });
    } else {
      this.player.setOnCompletionListener(null);
    }
  }

  @Override
  public void setPreparedListener(final PreparedListener listener) {
    if (listener != null) {
      this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          listener.onPrepared(MediaPlayerWrapper.this);
        }
      });
    } else {
      this.player.setOnPreparedListener(null);
    }
  }
}
