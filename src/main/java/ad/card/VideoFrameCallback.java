/*
 * Frame-complete listener made by PrepareTask; it posts a RenderTask with the frame index to the
 * controller's main handler, dropping the event without a handler.
 */
package ad.card;

import ad.manager.MediaPlayer2;

public class VideoFrameCallback implements MediaPlayer2.MediaPlayerListener {
    public final PrepareTask owner;

    public VideoFrameCallback(PrepareTask owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(int frameIndex) {
        if (owner.owner.mainHandler != null) {
            owner.owner.mainHandler.post(new RenderTask(this, frameIndex));
        }
    }
}
