/*
 * Listens for a broadcast with a "packageName" extra. Only when that extra matches this app's own
 * package name does it stop media playback and then the media browser service; other packages and
 * a missing extra are ignored.
 */
package mobi.quarador.music.standard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.media.session.MediaPlaybackManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MediaBrowserService;

import app.log.Logger;

public class CloseAppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.FOREST.debug("onReceive");
        String packageName = intent.getStringExtra("packageName");
        // TextUtils.isEmpty is true for null as well as "", so equals is never called on a null
        // name.
        if (!TextUtils.isEmpty(packageName) && packageName.equals(SysApplication.instance.getAppPackageName())) {
            MediaPlaybackManager.INSTANCE.stop();
            context.stopService(new Intent(context, MediaBrowserService.class));
        }
    }

}
