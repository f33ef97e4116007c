/*
 * Stops the given service when a broadcast with the STOPSTICKERSERVICE action names a package
 * other than this app's own. Broadcasts with another action, or with a missing or empty
 * packageName extra, are ignored.
 */
package app.feed.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.PreLaunchService;

public class StopStickerReceiver extends BroadcastReceiver {
    public final PreLaunchService service;

    public StopStickerReceiver(PreLaunchService preLaunchService) {
        this.service = preLaunchService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("mobi.quarador.music.standard.STOPSTICKERSERVICE".equals(intent.getAction())) {
            String stringExtra = intent.getStringExtra("packageName");
            // Compared with this app's package name, so a broadcast naming this app itself leaves
            // the service running.
            if (!TextUtils.isEmpty(stringExtra) && !stringExtra.equals(SysApplication.instance.getAppPackageName())) {
                this.service.stopSelf();
            }
        }
    }
}
