/*
 * Callback that receives the VideoPlayer whose playback has reached its end.
 */
package ad.manager;

public interface CompletionListener {
  void onCompletion(VideoPlayer videoPlayer);
}
