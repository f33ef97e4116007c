/*
 * Click handler for the no-premium button that logs option "drop", sets the static noPremium flag
 * and closes the dialog.
 */
package i.a.a.f.t.spotify;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;

import app.session.EventBuilder;
import app.tracking.Analytics;

public final class SpotifyNoPremiumListener implements View.OnClickListener {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withOption("drop");
        analytics.trackEvent("SpotifyBoxTap", event);
        // The flag is static, so it stays true for the rest of the process; no code here sets it
        // back to false.
        SpotifyReminderDialog.noPremium = true;
        SpotifyReminderDialog.dismiss();
    }
}
