/*
 * Click handler for the dialog's Later button that logs SpotifyBoxTap with option "later" and
 * closes the shared dialog. Dismissing does not fire the cancel listener, so no "back" event is
 * logged as well.
 */
package i.a.a.f.t.spotify;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;

import app.session.EventBuilder;
import app.tracking.Analytics;

public final class SpotifyLaterListener implements View.OnClickListener {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withOption("later");
        analytics.trackEvent("SpotifyBoxTap", event);
        SpotifyReminderDialog.dismiss();
    }
}
