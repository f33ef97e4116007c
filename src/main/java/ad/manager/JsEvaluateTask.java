/*
 * Runnable that runs a JavaScript snippet in a WebVideoPlayer's WebView by loading a "javascript:"
 * URL. It does nothing once the player is released or errored, and logs any exception instead of
 * throwing it.
 */
package ad.manager;

import display.layout.ServerUrls;

import app.advertising.DebugLog;

public class JsEvaluateTask implements Runnable {
  public final String script;
  public final WebVideoPlayer player;

  public JsEvaluateTask(WebVideoPlayer player, String script) {
    this.player = player;
    this.script = script;
  }

  @Override
  public void run() {
    try {
      // The check runs when the task executes on the handler, not when it was posted, so a release
      // in between still cancels the script.
      if (!this.player.isReleased()) {
        String script = "javascript:" + this.script;
        if (ServerUrls.developMode) {
          DebugLog.warn(script);
        }
        this.player.webView.loadUrl(script);
      }
    } catch (Throwable e) {
      DebugLog.logException(e);
    }
  }
}
