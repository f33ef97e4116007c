package app.advertising;

import android.content.Context;
import android.os.StatFs;

import display.layout.BuildEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Where the SDK keeps its files. The primary directory lies in the app's files dir, the secondary
 * one in the app's external files dir (the cache dir when there is none); creatives are written to
 * the primary one (cacheDir), settings to storage. Paths end with "/".
 */
public class AdManager {

    /** The two storage folders (primary, secondary) old files are cleaned from. */
    public static class RegionCodes {
        public final String primary;
        public final String secondary;

        public RegionCodes(String primary, String secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }

        public String getPrimary() {
            return primary;
        }

        public String getSecondary() {
            return secondary;
        }
    }

    /** The file system a path lies on. */
    public static class StorageRoot {
        public final String path;

        public StorageRoot(String path) {
            this.path = path;
        }
    }

    public static AdManager instance = null;

    public final Context context;
    public final String primaryDir;
    public final String secondaryDir;
    public final String cacheDir;
    public final String assetDir;
    /** Path of cacheDir, the base the web players load local assets from (WebVideoPlayer adds file://). */
    public final String baseUrl;
    public final String assetBasePath;
    public final File storage;
    public final boolean storageAvailable;

    public AdManager(Context context) {
        this.context = context;
        File primary = new File(context.getFilesDir(), BuildEnv.appPath);
        File external = context.getExternalFilesDir(null);
        File secondary = new File(external != null ? external : context.getCacheDir(), BuildEnv.appPath);
        primary.mkdirs();
        secondary.mkdirs();
        this.primaryDir = primary.getAbsolutePath() + "/";
        this.secondaryDir = secondary.getAbsolutePath() + "/";
        this.cacheDir = primaryDir;
        this.assetDir = primaryDir;
        this.baseUrl = primaryDir;
        this.assetBasePath = baseUrl;
        this.storage = new File(primary, "settings");
        this.storage.mkdirs();
        this.storageAvailable = probeDirectory(primaryDir);
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getDir() {
        return cacheDir;
    }

    public String getCachePath() {
        return cacheDir;
    }

    public static RegionCodes getRegionCodes(Object settings) {
        return new RegionCodes(instance.primaryDir, instance.secondaryDir);
    }

    /** Files are kept under both folders once the storage exists. */
    public static boolean isRegionalEnabled() {
        return instance != null;
    }

    public static boolean isPrimaryAvailable() {
        return instance != null && instance.storageAvailable;
    }

    /** The directory exists (it is made when missing) and can be written. */
    public static boolean probeDirectory(String dir) {
        File file = new File(dir);
        return (file.isDirectory() || file.mkdirs()) && file.canWrite();
    }

    public static StorageRoot statFs(Context context) {
        return new StorageRoot(context.getFilesDir().getAbsolutePath());
    }

    /** Free bytes on the file system of path, -1 when it cannot be read. */
    public static long availableBytes(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            DebugLog.logException(e);
            return -1;
        }
    }

    /** Free bytes on the file system holding the file at path (or its directory). */
    public static long getAvailableSpace(String path) {
        File file = new File(path);
        File dir = file.isDirectory() ? file : file.getParentFile();
        return dir != null ? dir.getUsableSpace() : 0;
    }

    /** True when at least preservedBytes stay free on the SDK's storage. */
    public static boolean isAllowedFor(Context context, long preservedBytes) {
        return getAvailableSpace(getInstance(context).cacheDir) >= preservedBytes;
    }

    /** Bytes of the files directly in dir. */
    public static long getUsedSize(String dir) {
        long total = 0;
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    total += file.length();
                }
            }
        }
        return total;
    }

    /** Lower-case hex MD5 of the file's content; null when it cannot be read. */
    public static String md5(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
