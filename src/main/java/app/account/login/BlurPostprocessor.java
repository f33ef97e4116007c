/*
 * Image-pipeline postprocessor that copies a decoded bitmap into a new one no taller than the
 * device's maximum texture size. When blur is set, it box-blurs that copy and darkens it with a
 * translucent black layer. The cache key combines cacheSuffix with the blur flag, so blurred and
 * plain results of the same image are cached apart.
 */
package app.account.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class BlurPostprocessor extends BasePostprocessor {

    public final Paint paint;
    public boolean blur;
    public String cacheSuffix;

    public BlurPostprocessor(boolean isSuperFan, String cacheSuffix) {
        paint = new Paint();
        this.blur = isSuperFan;
        this.cacheSuffix = cacheSuffix;
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey(cacheSuffix + "processor" + String.valueOf(blur));
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        Logger.FOREST.debug("StartInProgress");
        int maxSize = SysApplication.instance.getMaxTextureSize();
        // Width is scaled by the same ratio as height to keep the aspect ratio: a 1000x4000 source
        // with maxSize 2048 becomes 512x2048 (1000*2048/4000). Multiplying before dividing keeps
        // integer division from truncating the ratio to zero.
        int width = sourceBitmap.getHeight() > maxSize ? sourceBitmap.getWidth() * maxSize / sourceBitmap.getHeight() : sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight() > maxSize ? maxSize : sourceBitmap.getHeight();
        CloseableReference<Bitmap> destBitmapRef = bitmapFactory.createBitmap(width, height);
        try {
            Bitmap destBitmap = destBitmapRef.get();
            Canvas canvas = new Canvas(destBitmap);
            // A null source rect draws the whole source, scaled to fill the destination.
            canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, destBitmap.getWidth(), destBitmap.getHeight()), paint);

            if (blur) {
                // Blurs the already scaled copy in place, so the cost depends on the reduced size,
                // not the source size.
                NativeBlurFilter.iterativeBoxBlur(destBitmap, 2, 128);
                canvas.drawColor(0x4D000000);
            }
            Logger.FOREST.debug("EndInProgress");
            // Returns a clone because the finally block closes the original reference; the clone
            // keeps the bitmap alive for the caller.
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            CloseableReference.closeSafely(destBitmapRef);
        }
    }
}
