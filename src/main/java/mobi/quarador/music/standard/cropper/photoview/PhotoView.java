/*
 * Shows a picture through an image matrix built from two parts: baseMatrix fits the picture into
 * the view, and suppMatrix adds the user's zoom and pan. Pinch and double-tap go through zoomBy,
 * which clamps the scale, while drags translate suppMatrix directly. After each matrix change,
 * checkAndDisplayMatrix pulls the picture back against the crop frame and applies the product to
 * the view. update rebuilds both parts when the drawable or view size changes, and getCroppedImage
 * inverts the product to map the frame back into bitmap pixels.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The cropper's zoomable image: the picture is fitted into the view (scale 1), can be zoomed
 * between the minimum and maximum scale by pinching or double-tapping and moved by dragging, and
 * is kept covering the crop frame that the image-bounds listener reports. getCroppedImage cuts the
 * part of the picture under that frame.
 */
public class PhotoView extends ImageView {

    /** Reports the crop frame, in this view's coordinates. */
    public interface IGetImageBounds {
        /**
         * Asked on every matrix check and crop; a null or empty rect means there is no frame, and
         * the whole view is used instead.
         */
        Rect getImageBounds();
    }

    /**
     * Fit of the intrinsic picture size into the view, rebuilt only by update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; getScale reads its scale, so scale 1 means the
     * fitted size.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a returned rect changes on the next call.
     */
    private final RectF displayRect = new RectF();
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private IGetImageBounds imageBoundsListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix only takes effect in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double-tap cycles through min, mid and max: from scale 1 it goes to 1.75, from
                // 1.75 to 3, and from 3 back to 1 (factor 1/3). This relies on min < mid < max,
                // which the setters leave to the caller.
                float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setImageBoundsListener(IGetImageBounds listener) {
        this.imageBoundsListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this for an android:src before this class's field
        // initializers have run, while baseMatrix is still null.
        if (baseMatrix != null) {
            update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Refits only when the frame actually changed, since update discards the user's zoom and
        // pan.
        if (changed) {
            update();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // Uses |= rather than || so the gesture detector sees every event even when the scale
        // detector handled it, keeping its scroll and tap tracking in step.
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /** Fits the picture into the view again and applies the minimum scale. */
    public void update() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly and centers: a 2000x1000 picture in a 1000x1000 view gets
            // scale 0.5 and a 250-pixel top offset.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
            suppMatrix.setScale(minScale, minScale, viewWidth / 2f, viewHeight / 2f);
        }
        checkAndDisplayMatrix();
    }

    /** The scale (over the fitted picture) at which the picture just covers the crop frame. */
    public float computeFitScale(Drawable drawable) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 1f;
        }
        float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        float shownWidth = drawable.getIntrinsicWidth() * fit;
        float shownHeight = drawable.getIntrinsicHeight() * fit;
        Rect bounds = imageBoundsListener == null ? null : imageBoundsListener.getImageBounds();
        if (bounds == null || bounds.isEmpty()) {
            return 1f;
        }
        // The larger ratio makes both sides cover the frame: in a 1000x1000 view, a 2000x1000
        // picture shows as 1000x500, so an 800x800 frame gives max(0.8, 1.6) = 1.6.
        return Math.max(bounds.width() / shownWidth, bounds.height() / shownHeight);
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        // Replaces any pan with a pure scale about the view center, without clamping to the min
        // and max scales.
        suppMatrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        checkAndDisplayMatrix();
    }

    public float getMinimumScale() {
        return minScale;
    }

    public void setMinimumScale(float minimumScale) {
        this.minScale = minimumScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public void setMediumScale(float mediumScale) {
        this.midScale = mediumScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maxScale = maximumScale;
    }

    /** Where the picture is shown, in this view's coordinates (null without a picture). */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** The part of the picture under the crop frame (the whole picture without a frame). */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Rect bounds = imageBoundsListener == null ? null : imageBoundsListener.getImageBounds();
        if (bounds == null || bounds.isEmpty()) {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        Matrix inverse = new Matrix();
        // Inverting the displayed matrix maps the frame from view coordinates back to the
        // drawable's intrinsic coordinates.
        getDrawMatrix().invert(inverse);
        RectF source = new RectF(bounds);
        inverse.mapRect(source);
        // The intrinsic size can differ from the bitmap's pixel size through density scaling, so
        // the rect is rescaled to pixels.
        float bitmapScaleX = (float) bitmap.getWidth() / drawable.getIntrinsicWidth();
        float bitmapScaleY = (float) bitmap.getHeight() / drawable.getIntrinsicHeight();
        int left = clamp(Math.round(source.left * bitmapScaleX), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(source.top * bitmapScaleY), 0, bitmap.getHeight() - 1);
        // Right and bottom are held at least one pixel past left and top, so createBitmap gets a
        // positive width and height even when the frame lies off the picture.
        int right = clamp(Math.round(source.right * bitmapScaleX), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round(source.bottom * bitmapScaleY), top + 1, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting scale, not the factor: at scale 2.8, a factor of 1.2 would give
        // 3.36, so the scale is capped at 3 and postScale uses 3/2.8.
        float target = Math.max(minScale, Math.min(maxScale, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkAndDisplayMatrix();
    }

    /** Moves the picture back so that it covers the crop frame (or the view) where it can. */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            Rect bounds = imageBoundsListener == null ? null : imageBoundsListener.getImageBounds();
            RectF frame = bounds == null || bounds.isEmpty()
                    ? new RectF(0, 0, getWidth(), getHeight()) : new RectF(bounds);
            float deltaX = 0;
            float deltaY = 0;
            // On an axis where the picture is no larger than the frame, it is centred on the
            // frame; where it is larger, any gap at an edge is closed. With frame 100..400 and
            // picture 150..650, left 150 > 100, so deltaX is -50.
            if (rect.width() <= frame.width()) {
                deltaX = frame.centerX() - rect.centerX();
            } else if (rect.left > frame.left) {
                deltaX = frame.left - rect.left;
            } else if (rect.right < frame.right) {
                deltaX = frame.right - rect.right;
            }
            if (rect.height() <= frame.height()) {
                deltaY = frame.centerY() - rect.centerY();
            } else if (rect.top > frame.top) {
                deltaY = frame.top - rect.top;
            } else if (rect.bottom < frame.bottom) {
                deltaY = frame.bottom - rect.bottom;
            }
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        setImageMatrix(getDrawMatrix());
    }
}
