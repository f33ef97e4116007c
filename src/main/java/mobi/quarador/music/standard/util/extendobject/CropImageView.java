/*
 * An image view that scales its drawable to cover the padded view area, then uses focusX and
 * focusY, as fractions from 0 to 1, to choose which part of the overflow stays visible. The image
 * matrix is rebuilt on each size change, which is the only place this class sets it.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class CropImageView extends AppCompatImageView {
    /**
     * These are fractions of the overflow that is skipped: focusX 0.5 centers horizontally, and
     * focusY left at 0 keeps the top edge.
     */
    public float focusX = 0.5f;
    public float focusY;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Matrix imageMatrix = getImageMatrix();

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int drawableWidth = 0;
        int drawableHeight = 0;

        if (getDrawable() != null) {
            Drawable drawable = getDrawable();
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
        }

        float scale;
        // Compares aspect ratios by cross-multiplying and takes the larger scale so the image
        // covers the view; e.g. a 200x100 drawable in a 100x100 view gives scale 1, a 100x100
        // crop, dx = 0.5 * (200 - 100) = 50 and dy = 0, so the middle half is shown.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / drawableHeight;
        } else {
            scale = (float) viewWidth / drawableWidth;
        }

        float newImageWidth = viewWidth / scale;
        float newImageHeight = viewHeight / scale;

        float dx = focusX * (drawableWidth - newImageWidth);
        float dy = focusY * (drawableHeight - newImageHeight);

        RectF cropRect = new RectF(dx, dy, dx + newImageWidth, dy + newImageHeight);
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);

        imageMatrix.setRectToRect(cropRect, viewRect, Matrix.ScaleToFit.FILL);
        setImageMatrix(imageMatrix);
    }

    public CropImageView(Context context) {
        super(context, null, 0);

        // The MATRIX scale type makes the view draw with the matrix set in onSizeChanged.
        setScaleType(ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setScaleType(ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setScaleType(ScaleType.MATRIX);
    }
}
