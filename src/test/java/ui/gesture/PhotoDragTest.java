/*
 * Checks how PhotoViewAttacher pans an image on a one-finger drag. A 1000 by 1000 bitmap goes in a
 * 100 by 100 view, and drag sends a down and a move at y 50. Each test reads the x translation
 * from the attacher's suppMatrix and its scrollEdge.
 */
package ui.gesture;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.common.module.widget.photo.PhotoViewAttacher;

@RunWith(RobolectricTestRunner.class)
public class PhotoDragTest {

    private ImageView view;
    private PhotoViewAttacher attacher;

    @Before
    public void setUp() {
        view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        view.layout(0, 0, 100, 100);
        attacher = new PhotoViewAttacher(view);
    }

    private void drag(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        // With no up event, the gesture stays an active drag; a 60 px move passes the touch slop.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
    }

    private float translateX() {
        float[] values = new float[9];
        attacher.suppMatrix.getValues(values);
        // MTRANS_X is the matrix's x translation: a drag from 80 to 20 gives minus 60, but from 20
        // to 80 it stays 0.
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void dragPastTouchSlopMovesTheImage() {
        drag(80, 20);

        assertEquals(-60f, translateX(), 0.01f);
        assertEquals(PhotoViewAttacher.EDGE_NONE, attacher.scrollEdge);
    }

    @Test
    public void dragPastTheLeftEdgeIsHeldAtTheEdge() {
        drag(20, 80);

        assertEquals(0f, translateX(), 0.01f);
        assertEquals(PhotoViewAttacher.EDGE_LEFT, attacher.scrollEdge);
    }
}
