/*
 * Click handler for the sign-in button that starts Spotify authentication in web mode, logs
 * SpotifyBoxTap with option "singin" and then closes the reminder dialog.
 */
package i.a.a.f.t.spotify;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import app.spotify.SpotifyManager;

import mobi.quarador.music.standard.application.SysApplication;

import app.session.EventBuilder;
import app.tracking.Analytics;

public final class SpotifySignInListener implements View.OnClickListener {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        SpotifyManager.getInstance().authenticate(SpotifyManager.LoginMode.MODE_FROM_WEB);
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withOption("singin");
        analytics.trackEvent("SpotifyBoxTap", event);
        // dismiss also clears the shared dialog reference, so the next show builds a fresh dialog.
        SpotifyReminderDialog.dismiss();
    }
}
