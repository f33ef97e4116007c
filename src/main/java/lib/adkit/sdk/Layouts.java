package lib.adkit.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.advertising.DebugLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout helpers of the ad views.
 */
public final class Layouts {

    private Layouts() {
    }

    /**
     * The SDK's images (icons, buttons, shadows), read by file name from the app's assets and kept
     * once decoded; each load gives a new drawable over the shared bitmap.
     */
    public static final class ResourceLoader {
        public static ResourceLoader instance = null;

        public final Context context;
        public final Map<String, Bitmap> bitmaps = new HashMap<>();

        public ResourceLoader(Context context) {
            this.context = context;
        }

        public static synchronized ResourceLoader getInstance(Context context) {
            if (instance == null) {
                instance = new ResourceLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return instance;
        }

        /** The image as a drawable, or null when the asset is missing or unreadable. */
        public synchronized Drawable load(String name) {
            Bitmap bitmap = bitmaps.get(name);
            if (bitmap == null) {
                try (InputStream in = context.getAssets().open(name)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
                if (bitmap == null) {
                    return null;
                }
                bitmaps.put(name, bitmap);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }
}
