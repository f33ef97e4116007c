package ads.player.view;

import android.app.Application;

/**
 * Runnable that calls PlayerControls.initMoat with the given application and flag.
 */
public final class MoatInitRunnable implements Runnable {
    public final Application application;
    public final boolean enabled;

    public MoatInitRunnable(Application application, boolean enabled) {
        this.application = application;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        PlayerControls.initMoat(this.application, this.enabled);
    }
}
