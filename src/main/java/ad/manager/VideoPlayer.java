/*
 * Common playback interface with two implementations: MediaPlayerWrapper delegates to Android's
 * MediaPlayer, and WebVideoPlayer drives a video page in a WebView. isHardwarePlayer tells them
 * apart. The surface, display, looping, stream type and descriptor methods do nothing in the web
 * version. Times and positions are in milliseconds.
 */
package ad.manager;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;

public interface VideoPlayer {
  void setCompletionListener(CompletionListener listener);

  void setErrorListener(ErrorListener listener);

  void setPreparedListener(PreparedListener listener);

  void setDataSourceFd(FileDescriptor fd) throws IOException;

  void setDataSource(String path) throws IOException;

  void setAudioStreamType(int streamType);

  void setLooping(boolean looping);

  void setSurface(Surface surface);

  void setDisplay(SurfaceHolder holder);

  void start();

  void pause();

  void stop();

  void reset();

  void prepareAsync();

  int getDuration();

  int getCurrentPosition();

  boolean isPlaying();

  void seekTo(int milis);

  void setVolume(float leftVolume, float rightVolume);

  boolean isHardwarePlayer();
}
