/*
 * Shows or hides MainActivity's loading view in response to "notify_enable_wait" broadcasts,
 * according to their boolean "enabled" extra.
 */
package app.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import mobi.quarador.music.standard.MainActivity;

public class WaitCursorReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public WaitCursorReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing extra reads as false, so such a broadcast hides the loading view.
        Boolean enabled = intent.getBooleanExtra("enabled", false);
        Logger.FOREST.debug("notifyWaitCursor - action: "+action + ", enabled: " +enabled);
        // Broadcasts are ignored while the tutorial is showing, so they cannot change the loading
        // view then.
        if ("notify_enable_wait".equals(action) && !MainActivity.isTutorialShowing(activity)) {
            if (enabled) {
                MainActivity.showLoadingOf(activity);
            } else {
                MainActivity.hideLoadingOf(activity);
            }
        }
    }
}
