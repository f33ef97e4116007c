/*
 * A Runnable that stops the session's banner view and then marks its window hidden, the reverse of
 * AdLoadTask. It does nothing when there is no view, and any exception is only logged.
 */
package display.layout;

import app.advertising.DebugLog;
import lib.adkit.sdk.view.ui.card.AdBannerView;

public class AdReleaseTask implements Runnable {
    public final AdSession.AdSessionInfo loader;

    public AdReleaseTask(final AdSession.AdSessionInfo view) {
        loader = view;
    }

    @Override
    public void run() {
        try {
            if (loader.adController != null) {
                AdBannerView ad = loader.adController;
                ad.stop();
                ad.onWindowHidden();
            }
        } catch(Exception e) {
            DebugLog.logException(e);
        }
    }
}
