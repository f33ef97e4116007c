/*
 * The constructor crops the bitmap once and loads the result into a shader with clamped edges;
 * draw paints a rounded rect with that shader. onBoundsChange sizes the rect and scales the shader
 * to fill it. The rect starts empty, so drawing before bounds are set paints nothing.
 */
package app.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Draws a bitmap center-cropped to a square, with rounded corners.
 */
public class RoundedBitmapDrawable2 extends Drawable {

    public BitmapShader shader;
    public Paint paint;
    public RectF bounds = new RectF();
    public int cornerRadius;
    /**
     * Side of the cropped square in source pixels, which is the shorter of width and height.
     */
    public int size;

    public RoundedBitmapDrawable2(Bitmap bitmap, int cornerRadius) {
        paint = new Paint();
        this.cornerRadius = cornerRadius;

        int startX = 0;
        int startY = 0;
        // Example: 300x200 has ratio 1.5, so size is 200 and startX is 50; 200x300 gives size 200
        // and startY 50; a square takes the else branch with both offsets at 0.
        if ((float) bitmap.getWidth() / (float) bitmap.getHeight() > 1.0f) {
            // Image is wide.
            size = bitmap.getHeight();
            startX = (bitmap.getWidth() - size) / 2;
        } else {
            // Image is tall
            size = bitmap.getWidth();
            startY = (bitmap.getHeight() - size) / 2;
        }

        Bitmap squarish = Bitmap.createBitmap(bitmap, startX, startY, size, size); // Crop image to square.
        shader = new BitmapShader(squarish, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only the width and height of the bounds are kept, so the shape is drawn from the canvas
        // origin.
        this.bounds.set(0, 0, bounds.width(), bounds.height());
        RectF src = new RectF(0, 0, size, size);
        Matrix m = new Matrix();
        // FILL scales each axis on its own: a 200 px square in 100x50 bounds scales by 0.5 and
        // 0.25, so bounds that are not square stretch the image.
        m.setRectToRect(src, this.bounds, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(m);
    }


    @Override public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
