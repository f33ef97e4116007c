package app.ad.sdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import analytics.events.EventKey;
import ad.queue.AdType;
import app.advertising.AdManager;
import app.asset.Asset;
import app.asset.ImageAsset;
import app.asset.RemoteFileAsset;
import app.asset.VideoAsset;
import app.advertising.DebugLog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import org.json.JSONObject;

/**
 * Helpers the ad SDK's parts share: event JSON, network state, files, toasts.
 */
public final class EventJson {

    private EventJson() {
    }

    /**
     * Shows text as a toast of the given Toast length and cancels it after durationMs.
     */
    public static void showToast(Context context, String text, int length, long durationMs) {
        final Toast toast = Toast.makeText(context, text, length);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, durationMs);
    }


    /**
     * Reads the whole file as text in the given charset; defaultValue when it cannot be read.
     */
    public static String readFile(String path, String defaultValue, String charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (Exception e) {
            DebugLog.logException(e);
            return defaultValue;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * UTF-8 text of the file, or null when it cannot be read.
     */
    public static String readText(String path) {
        return readFile(path, null, "UTF-8");
    }

    /**
     * Writes text as UTF-8, replacing the file; false when writing fails.
     */
    public static boolean writeText(String path, String text) {
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            DebugLog.logException(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Any network type other than 0 (none) is a usable network.
     */
    public static boolean isNetworkAvailable(int networkType) {
        return networkType != 0;
    }

    /**
     * VPAID creatives play from the network, so they need one: any type but 0.
     */
    public static boolean isNetworkAllowed(int networkType) {
        return isNetworkAvailable(networkType);
    }

    /**
     * Puts value under the key's wire name; a failing put is logged and skipped.
     */
    public static void put(JSONObject json, EventKey key, Object value) {
        try {
            json.put(EventKey.getKeyName(key), value);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * The props of an event bundle: every string, number and boolean value under its bundle key
     * (the bundle's "type" and its parcelled response/request info are left out).
     */
    public static JSONObject toEventJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!"type".equals(key) && (value instanceof String || value instanceof Number || value instanceof Boolean)) {
                try {
                    json.put(key, value);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        }
        return json;
    }

    /**
     * Ad-category reports cover the SDK's own ads (bundles with an "adid"); an ad of a mediation
     * unit is reported in the network category only.
     */
    public static boolean isTrackingDisabled(Bundle bundle) {
        return !bundle.containsKey("adid");
    }

    /**
     * Whether the user's audience tags meet an ad's targeting rules {"tags": [...]}: rules without
     * tags target everyone, otherwise one of the tags must be the user's.
     */
    public static boolean matches(java.util.List<String> audienceTags, JSONObject rules) {
        org.json.JSONArray tags = rules != null ? rules.optJSONArray("tags") : null;
        if (tags == null || tags.length() == 0) {
            return true;
        }
        if (audienceTags == null) {
            return false;
        }
        for (int i = 0; i < tags.length(); i++) {
            if (audienceTags.contains(tags.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a profile's files may be reused: the SDK storage is usable. */
    public static boolean isAllowed(Context context, String profileName) {
        return AdManager.getInstance(context).storageAvailable;
    }

    /** Whether an ad space of this type is the open (app start) splash. */
    public static boolean isOpenSplash(AdType type) {
        return type == AdType.SPLASH;
    }

    /** The size in bytes of an asset's file (0 for assets without a file). */
    public static long sizeOf(Asset asset) {
        if (asset instanceof VideoAsset) {
            return ((VideoAsset) asset).size;
        } else if (asset instanceof ImageAsset) {
            return ((ImageAsset) asset).size;
        } else if (asset instanceof RemoteFileAsset) {
            return ((RemoteFileAsset) asset).size;
        }
        return 0;
    }

    /** Download states of an asset's file in the SDK storage. */
    public static final int DOWNLOAD_NONE = 0;
    public static final int DOWNLOAD_PARTIAL = 2;
    public static final int DOWNLOAD_COMPLETE = 4;

    /**
     * DOWNLOAD_COMPLETE when the asset's file is in the storage with its full size (any size when
     * the size is unknown), DOWNLOAD_PARTIAL when part of it is, DOWNLOAD_NONE otherwise (also for
     * assets without a file).
     */
    public static int check(Context context, Asset asset) {
        String fileName = null;
        if (asset instanceof VideoAsset) {
            fileName = ((VideoAsset) asset).getFileName();
        } else if (asset instanceof ImageAsset) {
            fileName = ((ImageAsset) asset).getFileName();
        } else if (asset instanceof RemoteFileAsset) {
            fileName = ((RemoteFileAsset) asset).getFileName();
        }
        if (fileName == null) {
            return DOWNLOAD_NONE;
        }
        File file = new File(AdManager.getInstance(context).getDir(), fileName);
        if (!file.exists()) {
            return DOWNLOAD_NONE;
        }
        long size = sizeOf(asset);
        return size <= 0 || file.length() >= size ? DOWNLOAD_COMPLETE : DOWNLOAD_PARTIAL;
    }

    public static int getDownloadState(Context context, RemoteFileAsset asset) {
        return check(context, asset);
    }


    /**
     * Box blur of the given radius over a scaled copy; the source bitmap is left untouched.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        if (source == null || radius < 1) {
            return source;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        boxBlur(pixels, out, w, h, radius);
        boxBlur(transpose(out, w, h), pixels, h, w, radius);
        bitmap.setPixels(transpose(pixels, h, w), 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int[] transpose(int[] in, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[x * h + y] = in[y * w + x];
            }
        }
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(w - 1, x + radius); k++) {
                    int c = in[y * w + k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
