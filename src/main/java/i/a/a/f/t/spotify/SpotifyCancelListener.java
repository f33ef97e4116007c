/*
 * Logs a SpotifyBoxTap event with option "back" when the Spotify reminder dialog is canceled.
 * Because SpotifyReminderDialog ignores outside touches, this is mainly the back key.
 */
package i.a.a.f.t.spotify;

import android.content.DialogInterface;

import mobi.quarador.music.standard.application.SysApplication;

import app.session.EventBuilder;
import app.tracking.Analytics;

public final class SpotifyCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withOption("back");
        analytics.trackEvent("SpotifyBoxTap", event);
    }
}
