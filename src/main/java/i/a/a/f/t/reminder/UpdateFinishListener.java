/*
 * Update listener for the splash screen. onStart is ignored, and onFinish clears the video
 * player's fillScreen flag before the activity checks its ticket and continues.
 */
package i.a.a.f.t.reminder;

import app.player.control.DownloadTaskManager;
import app.player.control.VideoPlayerManager;

import mobi.quarador.music.standard.util.reminder.SplashActivity;

public class UpdateFinishListener implements DownloadTaskManager.UpdateListener {

  public final SplashActivity activity;

  public UpdateFinishListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStart() {
    // do nothing
  }

  @Override
  public void onFinish() {
    VideoPlayerManager.getInstance().fillScreen = false;
    activity.checkTicketAndProceed();
  }
}
