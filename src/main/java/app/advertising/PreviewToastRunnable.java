/*
 * Runnable that shows the preview-mode notice through EventJson.showToast when run; a null context
 * makes it do nothing.
 */
package app.advertising;

import android.content.Context;

import app.ad.sdk.manager.EventJson;

public final class PreviewToastRunnable implements Runnable {

  public final Context context;

  public PreviewToastRunnable(final Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    final Context context = this.context;
    if (context != null) {
      EventJson.showToast(
          context,
          "This is preview mode. Please swipe to close APP to exit preview mode",
          0,
          3000
      );
    }
  }
}
