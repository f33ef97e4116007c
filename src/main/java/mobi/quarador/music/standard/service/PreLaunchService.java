/*
 * Registers a receiver for the stop-sticker action when created, then broadcasts that same action
 * with the app's package name, so this newly registered receiver can also get it. The receiver is
 * unregistered in onDestroy.
 */
package mobi.quarador.music.standard.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.feed.upload.StopStickerReceiver;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class PreLaunchService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Created with this service as its argument. It must be registered before it is unregistered,
     * or unregisterReceiver throws IllegalArgumentException.
     */
    public BroadcastReceiver stickerStopReceiver = new StopStickerReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mobi.quarador.music.standard.STOPSTICKERSERVICE");
        Logger.FOREST.debug("register PreLaunchService", new Object[0]);
        registerReceiver(stickerStopReceiver, filter);

        // Sent only after registration, so this service's own receiver is among those that can
        // receive it.
        Intent intent = new Intent("mobi.quarador.music.standard.STOPSTICKERSERVICE");
        intent.putExtra("packageName", SysApplication.instance.getAppPackageName());
        sendBroadcast(intent);

    }

    @Override
    public void onDestroy() {
        Logger.FOREST.debug("unregister PreLaunchService", new Object[0]);
        unregisterReceiver(stickerStopReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; onCreate then registers the
        // receiver and sends the broadcast again.
        return START_STICKY;
    }
}
