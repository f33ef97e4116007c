/*
 * A HorizontalScrollView whose scroll-change, scroll-range and touch overrides each return the
 * superclass result unchanged. onInterceptTouchEvent adds only a verbose log line when a gesture
 * starts.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import app.log.Logger;

public class StickerHorizontalScrollView extends HorizontalScrollView {

    public StickerHorizontalScrollView(Context context) {
        super(context);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }


    public interface ScrollCallbacks{

    }

    public void setCallbacks(ScrollCallbacks cb){
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction equals ACTION_DOWN only for the first finger going down, because pointer-index
        // bits are set only on secondary pointer events.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.FOREST.verbose("ACTION_DOWN", new Object[0]);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
