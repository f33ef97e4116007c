/*
 * Timer job scheduled by showCoolDownView. It holds the manager, the activity and both send
 * buttons. When it fires it only posts a CoolDownHideTask to the activity's UI thread, because the
 * timer runs on its own thread and views must be changed on the UI thread.
 */
package i.a.a.f.t.cooldown;

import android.app.Activity;
import android.widget.ImageView;

import java.util.TimerTask;

public class CoolDownTimerTask extends TimerTask {
    public final Activity activity;
    public final ImageView secondImage;
    public final ImageView firstImage;
    public final CoolDownManager manager;

    public CoolDownTimerTask(CoolDownManager coolDownManager, Activity activity, ImageView firstImage, ImageView secondImage) {
        this.manager = coolDownManager;
        this.activity = activity;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CoolDownHideTask(this));
    }
}
