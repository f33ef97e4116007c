/*
 * Handles a frame-complete report on the main thread: rewinds to 0, restores the cover image, and
 * either stops the controller for a later replay or, when completed, tells the tracker and
 * restarts the countdown.
 */
package ad.card;

import app.advertising.DebugLog;
import app.asset.AdField;

public class RenderTask implements Runnable {
    public final VideoFrameCallback parent;
    public final int frameIndex;

    public RenderTask(VideoFrameCallback parent, int frameIndex) {
        this.parent = parent;
        this.frameIndex = frameIndex;
    }

    @Override
    public void run() {
        try {
            final VideoController mVideoController = parent.owner.owner;
            VideoController.setPosition(mVideoController, 0);
            if (mVideoController.coverImage != null) {
                mVideoController.surfaceReady = false;
                if (!mVideoController.skipCover) {
                    mVideoController.loadAssetImage(AdField.COVER, mVideoController.coverImage);
                }
            }
            if (!mVideoController.isCompleted()) {
                // replayPending is true only when the reporter is not buffering at this moment.
                mVideoController.replayPending = !mVideoController.reporter.isBuffering();
                mVideoController.wasStarted = true;
                mVideoController.adKey = mVideoController.buildAdKey(mVideoController.adType, mVideoController.adData);
                // The new ad key is built before stop, so the next prepare uses it.
                mVideoController.stop();
            }
            if (mVideoController.tracker != null) {
                mVideoController.tracker.onVideoComplete(frameIndex);
                // isCompleted() is called again at each check, so these checks see the state after
                // stop().
                if (mVideoController.isCompleted()) {
                    mVideoController.tracker.onAdPaused();
                }
            }
            if (mVideoController.countdownView != null) {
                mVideoController.countdownView.stop();
                if (mVideoController.isCompleted()) {
                    mVideoController.countdownView.start();
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
