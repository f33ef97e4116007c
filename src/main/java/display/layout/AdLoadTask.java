/*
 * A Runnable that starts the session's banner view and then marks its window shown. It does
 * nothing when the session has no view, and any exception is only logged.
 */
package display.layout;

import app.advertising.DebugLog;
import lib.adkit.sdk.view.ui.card.AdBannerView;

public class AdLoadTask implements Runnable {
    public final AdSession.AdSessionInfo loader;

    public AdLoadTask(final AdSession.AdSessionInfo view) {
        loader = view;
    }

    @Override
    public void run() {
        try {
            if (loader.adController != null) {
                AdBannerView ad = loader.adController;
                ad.start();
                ad.onWindowShown();
            }
        } catch(Exception e) {
            DebugLog.logException(e);
        }
    }
}
