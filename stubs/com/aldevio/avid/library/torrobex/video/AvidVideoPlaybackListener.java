/* Stand-in for the AVID (IAS) viewability library (not served by any registry): managed video sessions that record what the SDK reports to them and talk to nobody. */
package com.aldevio.avid.library.torrobex.video;

import com.aldevio.avid.library.torrobex.session.AvidManagedVideoAdSession;

/**
 * Each playback call records an event name on its session, volume changes with the volume
 * appended; after the session ends nothing is recorded.
 */
public class AvidVideoPlaybackListener {
    public final AvidManagedVideoAdSession session;

    public AvidVideoPlaybackListener(AvidManagedVideoAdSession session) {
        this.session = session;
    }

    public void recordAdLoadedEvent() { session.record("AdLoaded"); }
    public void recordAdStartedEvent() { session.record("AdStarted"); }
    public void recordAdVideoStartEvent() { session.record("AdVideoStart"); }
    public void recordAdImpressionEvent() { session.record("AdImpression"); }
    public void recordAdVideoFirstQuartileEvent() { session.record("AdVideoFirstQuartile"); }
    public void recordAdVideoMidpointEvent() { session.record("AdVideoMidpoint"); }
    public void recordAdVideoThirdQuartileEvent() { session.record("AdVideoThirdQuartile"); }
    public void recordAdCompleteEvent() { session.record("AdVideoComplete"); }
    public void recordAdClickThruEvent() { session.record("AdClickThru"); }
    public void recordAdSkippedEvent() { session.record("AdSkipped"); }
    public void recordAdPausedEvent() { session.record("AdPaused"); }
    public void recordAdPlayingEvent() { session.record("AdPlaying"); }
    public void recordAdStoppedEvent() { session.record("AdStopped"); }
    public void recordAdVolumeChangeEvent(int volume) { session.record("AdVolumeChange:" + volume); }
}
