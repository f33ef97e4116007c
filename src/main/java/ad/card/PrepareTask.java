/*
 * Starts or prepares the controller's video on the reporter. If the ad is already loaded and a
 * prepare was requested, it applies mute state and surface and starts playback at once; otherwise
 * it stops any playing copy and asks the reporter to prepare from the video asset, wiring
 * ErrorForwarder, ErrorCallback, EventFilter and a VideoFrameCallback so later prepared,
 * completion, error and frame-complete events come back to the controller.
 */
package ad.card;

import ad.manager.MediaPlayer2;
import app.advertising.DebugLog;
import app.asset.AdField;
import app.asset.VideoAsset;
import display.layout.ServerUrls;

public class PrepareTask implements Runnable {
    public final VideoController owner;

    public PrepareTask(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.reporter == null) {
                return;
            }

            // A surface-based reporter with no surface yet makes this run do nothing, and no retry
            // is posted from here.
            if (owner.reporter.requiresSurface() && owner.surface == null) {
                return;
            }

            if (owner.reporter.isLoaded(owner.adKey)) {
                if (owner.prepareRequested) {
                    // Without a texture view a surface-based reporter cannot start, so the request
                    // is dropped and a fresh prepare follows below.
                    if (owner.reporter.requiresSurface() && VideoController.getTextureView(owner) == null) {
                        owner.prepareRequested = false;
                    } else if (!owner.reporter.requiresSurface() || VideoController.getTextureView(owner).isAvailable()) {
                        owner.reporter.setMuted(owner.toggled);
                        if (owner.reporter.requiresSurface()) {
                            owner.reporter.setSurface(owner.surface);
                        }
                        owner.reporter.start(owner.adKey);
                        owner.prepareRequested = false;
                        VideoController.handlePrepared(owner);
                        if (owner.tracker != null) {
                            owner.tracker.onAdSkipped();
                        }
                        return;
                    }
                }
            } else {
                // An unloaded ad cannot honour the request, so it is cleared and prepared from
                // scratch below.
                owner.prepareRequested = false;
            }

            if (owner.reporter.isPlaying(owner.adKey)) {
                owner.reporter.stop(owner.adKey);
            }

            VideoAsset videoAsset = (VideoAsset) owner.adData.getAsset(AdField.VIDEO);
            MediaPlayer2.MediaPlayerListener frameCallback = new VideoFrameCallback(this);
            // Volume is 0 when toggled is set and 1 otherwise; test mode passes the fallback
            // surface instead of owner.surface, the only difference between the two calls.
            if (ServerUrls.testMode) {
                owner.reporter.prepare(
                        owner.tracker,
                        owner.adKey,
                        VideoController.getFallbackSurface(owner),
                        owner.toggled ? 0.f : 1.f,
                        owner.getVideoUrl(videoAsset),
                        owner.isCompleted(),
                        VideoController.getPlayPosition(owner),
                        VideoController.getDisplayWidth(owner),
                        VideoController.getDisplayHeight(owner),
                        VideoController.getScaleMode(owner),
                        new ErrorForwarder(owner), new ErrorCallback(owner), new EventFilter(owner),
                        frameCallback);
            } else {
                owner.reporter.prepare(
                        owner.tracker,
                        owner.adKey,
                        owner.surface,
                        owner.toggled ? 0.f : 1.f,
                        owner.getVideoUrl(videoAsset),
                        owner.isCompleted(),
                        VideoController.getPlayPosition(owner),
                        VideoController.getDisplayWidth(owner),
                        VideoController.getDisplayHeight(owner),
                        VideoController.getScaleMode(owner),
                        new ErrorForwarder(owner), new ErrorCallback(owner), new EventFilter(owner),
                        frameCallback);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
