/*
 * Touch listener that passes every event on to the owner's onSurfaceTouch; its result decides
 * whether Android treats the touch as consumed.
 */
package ad.card;

import android.view.MotionEvent;
import android.view.View;

public class VideoTouchForwarderAlt implements View.OnTouchListener {
    public final NativeVideoPlayer owner;

    public VideoTouchForwarderAlt(NativeVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.onSurfaceTouch(v, event);
    }
}
