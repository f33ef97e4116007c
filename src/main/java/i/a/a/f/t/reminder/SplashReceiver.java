/*
 * Broadcast receiver tied to one SplashActivity. A non-null intent first reloads playback
 * settings; then the activity is marked resumed and asked to proceed.
 */
package i.a.a.f.t.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

public class SplashReceiver extends BroadcastReceiver {

  public final SplashActivity activity;

  public SplashReceiver(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      SysApplication.instance.loadPlaybackSettings(false);
    }

    activity.resumed = true;

    activity.proceedIfReady();

    // After handling, removes the activity's downloadReceiver from the local broadcast manager so
    // later local broadcasts no longer reach it.
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(activity.downloadReceiver);
  }
}
