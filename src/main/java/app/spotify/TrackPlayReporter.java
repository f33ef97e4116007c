/*
 * Sends one Play_Track_Spotify analytics event for the manager's current track, counting it as a
 * foreground or background play depending on whether the app is in the foreground at the moment it
 * runs. The matching counter is incremented before the event is built, so the first foreground
 * report carries Foreground 1.
 */
package app.spotify;

import app.account.login.AppForegroundTracker;
import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;

public class TrackPlayReporter implements Runnable {
    public final SpotifyManager manager;

    public TrackPlayReporter(SpotifyManager spotifyManager) {
        this.manager = spotifyManager;
    }

    @Override
    public void run() {
        if (AppForegroundTracker.instance.checkForeground()) {
            SpotifyManager.incrementTrackPlayCount(this.manager);
            Analytics amplitude = SysApplication.instance.getAmplitude();
            EventBuilder eventBuilder = new EventBuilder();
            // Each event carries only its own branch's counter, under the key Foreground or
            // Background, along with the track name and the type full.
            eventBuilder.withParam("Foreground", Integer.valueOf(SpotifyManager.getTrackPlayCount(this.manager)));
            eventBuilder.withParam("Name", SpotifyManager.getTrackName(this.manager));
            eventBuilder.withParam("Type", "full");
            amplitude.track("Play_Track_Spotify", eventBuilder);
            return;
        }
        SpotifyManager.incrementBackgroundCount(this.manager);
        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withParam("Background", Integer.valueOf(SpotifyManager.getBackgroundCount(this.manager)));
        eventBuilder.withParam("Name", SpotifyManager.getTrackName(this.manager));
        eventBuilder.withParam("Type", "full");
        amplitude.track("Play_Track_Spotify", eventBuilder);
    }
}
