/*
 * Handles a close broadcast shared between packages. When the action matches and an extra with the
 * same key names a package other than this app's, local playback is stopped and
 * MediaBrowserService is stopped. Broadcasts that name this app's own package, lack the extra or
 * carry another action change nothing.
 */
package app.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log.Logger;
import app.media.session.MediaPlaybackManager;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MediaBrowserService;

public class CloseActivityReceiver extends BroadcastReceiver {


    public CloseActivityReceiver(MainActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.FOREST.debug("onReceive==" + intent.getAction());
        String action = intent.getAction();
        // A null or empty action ends here, before equals is called on it.
        if (TextUtils.isEmpty(action)) return;

        // The action string doubles as the key of the extra read below.
        if (action.equals("mobi.quarador.music.standard.CLOSEACTIVE")) {
            if (intent.hasExtra("mobi.quarador.music.standard.CLOSEACTIVE")) {
                String packageName = intent.getStringExtra("mobi.quarador.music.standard.CLOSEACTIVE");
                Logger.FOREST.debug("onReceive hasExtra==" + packageName);
                // Sent by another package: stop our own playback and service
                if (!packageName.equals(SysApplication.instance.getAppPackageName()))
                {
                    Logger.FOREST.debug("== CLOSE NOTIFICATION == trigger by others - package: " + SysApplication.instance.getAppPackageName());
                    MediaPlaybackManager.INSTANCE.stop();
                    context.stopService(new Intent(context, MediaBrowserService.class));
                }
            }
        }
    }
}
