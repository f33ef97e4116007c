/*
 * Callback that receives the VideoPlayer once it is prepared and ready to start.
 */
package ad.manager;

public interface PreparedListener {
  void onPrepared(VideoPlayer videoPlayer);
}
