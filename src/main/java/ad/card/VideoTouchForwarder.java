/*
 * Touch listener that hands every event to the owner's onSurfaceTouch; the returned value tells
 * Android whether the touch was consumed.
 */
package ad.card;

import android.view.MotionEvent;
import android.view.View;

public class VideoTouchForwarder implements View.OnTouchListener {
    public final NativeVideoPlayer owner;

    public VideoTouchForwarder(NativeVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.onSurfaceTouch(v, event);
    }
}
