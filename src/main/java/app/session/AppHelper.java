/*
 * Static helpers for an Android app: reading and writing small settings in the default
 * SharedPreferences, choosing and caching a server environment, storing sticker data as serialized
 * strings under an ".escapex" folder in the app root, unpacking and copying files, and loading
 * photos scaled down and turned upright from their EXIF orientation. Most setters write with
 * commit() under fixed keys, and the matching getters read those keys back with defaults such as
 * "" or "UNKNOWN". The server configuration lives in the static env field; getEnv builds it lazily
 * through createEnv, and getDomain and getEnvName read from it. Many file helpers need
 * SysApplication.instance to be set, because they take the app root folder, content resolver or
 * package name from it.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.plus.model.people.Person;

import app.config.AppConfig;
import app.server.env.BugfixServer;
import app.server.env.DemoServer;
import app.server.env.DevServer;
import app.server.env.IndiaServer;
import app.server.env.ProductionServer;
import app.server.env.ServerConfig;
import app.server.env.ServerEnvironmentStub;
import app.server.env.StageServer;

import app.advertising.StringUtils;

import quarador.android.a541.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class AppHelper {
    public static AppConfig appConfig;
    /**
     * Cached server configuration shared by the whole process; createEnv assigns it and getEnv
     * creates it on first use.
     */
    public static ServerConfig env;
    /**
     * Set by loadDebugEnv to the environment text it read, or to "Production" when that text was
     * empty.
     */
    public static String envName;

    /**
     * save age range to preference.
     */
    public static void saveAgeRange(Context context, Person.AgeRange ageRange) {
        if (ageRange != null) {
            int minAge = ageRange.getMin();
            int maxAge = ageRange.getMax();
            Logger.FOREST.debug("age min = " + minAge);
            Logger.FOREST.debug("age max = " + maxAge);

            int avg;
            // Example: min 18 and max 25 give (25 + 18) / 2 = 21 with integer division; min 18
            // with max 0 gives 18; min 0 and max 0 give 0.
            if (minAge > 0 && maxAge > 0) {
                avg = (maxAge + minAge) / 2;
            } else if (minAge > 0) {
                avg = minAge;
            } else {
                avg = maxAge;
            }
            // The average is passed to setAge as text and is also stored under "ageStr", which
            // getAgeStr reads back.
            UserProfile.getInstance().setAge(String.valueOf(avg));
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ageStr", String.valueOf(avg)).commit();
        }
    }

    /**
     * save value to preference
     */
    public static void savePref(Context context, String key, String value) {
        // The log label does not match this method; any key can be written here and getPref reads
        // it back.
        Logger.FOREST.debug("setOaImage: " + value);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void setAuthSource(Context context, String source) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("authSrc", source).commit();
    }

    public static String getGender(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("gender", "UNKNOWN");
    }

    public static void setGender(Context context, String gender) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gender", gender).commit();
    }

    public static void setChangeAlias(Context context, String changeAlias) {
        Logger.FOREST.debug("setChangeIcon: " + changeAlias);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("changeAlias", changeAlias).commit();
    }

    public static void initEnv() {
        // Unlike getEnv, this always rebuilds env, even if one is already cached.
        createEnv();
    }

    public static void exitApp() {
        // MainActivity.instance must be non-null; System.exit then ends the whole process, not
        // just the activity.
        MainActivity.instance.finish();
        System.exit(0);
    }

    public static String loadHistoryStickers() {
        File folder = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex");
        File file = new File(folder, "HistoryStickerFiles");

        // A missing file and a failed read both yield the JSON-style empty list "[]".
        if (!file.exists()) {
            return "[]";
        }

        String historyStickerFiles = "[]";
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(file));
            // The file holds one object written by saveHistoryStickers, which writes a String, so
            // toString() returns that same text.
            historyStickerFiles = objectInputStream.readObject().toString();
            Logger.FOREST.verbose("historyStickerFiles ==" + historyStickerFiles);
        } catch (FileNotFoundException e) {
            Logger.FOREST.logError(e, "FileNotFoundException ==");
        } catch (IOException e) {
            Logger.FOREST.logError(e, "IOException ==");
        } catch (ClassNotFoundException e) {
            Logger.FOREST.logError(e, "ClassNotFoundException ==");
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    Logger.FOREST.logError(e, "IOException ==");
                }
            }
        }

        return historyStickerFiles;
    }

    public static ServerConfig loadDebugEnv() {
        File file = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex" + File.separator + "DebugEnv");
        String res = "";
        // Lines are joined with no separators, so a file holding "Staging" followed by a newline
        // reads as "Staging".
        if (file.exists()) {
            StringBuilder text = new StringBuilder();

            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }

                br.close();
                res = text.toString();
            } catch (IOException e) {
                Logger.FOREST.logError(e, "loadStringFromFile - IOException: ");
            }

            Logger.FOREST.debug("loadStringFromFile - res: " + res);
        }

        // An empty or unreadable file is reset to "Production" on disk, so later calls read that
        // value.
        if (TextUtils.isEmpty(res)) {
            saveStringToFile("DebugEnv", "Production");
            res = "Production";
        }

        ServerConfig serverConfig;
        switch (res) {
            case "Production":
                serverConfig = new ProductionServer();
                break;
            case "Staging":
                serverConfig = new StageServer();
                break;
            case "Demo":
                serverConfig = new DemoServer();
                break;
            case "Bugfix":
                serverConfig = new BugfixServer();
                break;
            case "India":
                serverConfig = new IndiaServer();
                break;
            case "Development":
            // Any text not matched above, including a misspelled name, falls through to DevServer.
            default:
                serverConfig = new DevServer();
                break;
        }
        envName = res;
        return serverConfig;
    }

    public static String getForumId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("forumId", "");
    }

    public static void setForumId(Context context, String forumId) {
        Logger.FOREST.debug("setForumId: " + forumId);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("forumId", forumId).commit();
    }

    public static String getChangeAlias(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("changeAlias", "");
    }

    /**
     * +1 UploadId
     */
    public static int nextUploadId(Context context) {
        // The counter starts at 10, so the first call returns 11; it counts up to 10000, and the
        // next call wraps to 10.
        int uploadId = PreferenceManager.getDefaultSharedPreferences(context).getInt("uploadId", 10);
        uploadId++;
        if (uploadId > 10000) {
            uploadId = 10;
        }
        // commit() writes synchronously, so two calls in a row on the same thread never return the
        // same id.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("uploadId", uploadId).commit();
        return uploadId;
    }

    /**
     * Get ENV Base Url
     */
    public static String getEnvName() {
        // This returns the current environment's getApiBaseUrl(), not the envName field.
        return getEnv().getApiBaseUrl();
    }

    public static ServerConfig getEnv() {
        // The null check runs outside the lock that createEnv takes, so the lock only covers the
        // assignment inside createEnv.
        if (env == null) {
            createEnv();
        }
        return env;
    }

    public static void createEnv() {
        synchronized (ServerEnvironmentStub.class) {
            // Select the environment for the "release_env" build flavor
            int flavor = -1;
            // The literal is fixed, so its hash and the flavor chosen below are the same on every
            // run.
            int hashCode = "release_env".hashCode();
            if (hashCode != -197923583 && hashCode != -22842451 && hashCode == 213681333) {
                flavor = 1;
            }
            // flavor can only end up as -1 or 1 here, and both go to the last branch, so env
            // becomes a ProductionServer.
            if (flavor == 0) {
                env = loadDebugEnv();
            } else if (flavor == 3) {
                env = new IndiaServer();
            } else {
                env = new ProductionServer();
            }
            Logger.FOREST.debug("createEnv - env: " + env);
        }
    }

    /**
     * Get string from Preference
     */
    public static String getPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * Get subPlatform
     */
    public static String getSubPlatform(Context context) {
        String subPlatform = PreferenceManager.getDefaultSharedPreferences(context).getString("subPlatform", "");
        // A stored empty string is treated the same as a missing one and falls back to the bundled
        // string resource.
        if (subPlatform.length() == 0) {
            subPlatform = context.getString(R.string.sub_platform);
        }
        return subPlatform;
    }

    public static void deleteConfigFile() {
        // Context.deleteFile removes a file from the app's private files directory; a false result
        // is logged and otherwise ignored.
        boolean delete = SysApplication.instance.deleteFile("config.txt");
        Logger.FOREST.debug("deleteConfigFile - success: " + delete);
    }

    public static String getDomain() {
        // Going through getEnv makes sure the environment is created before its domain is read.
        ServerConfig env = AppHelper.getEnv();
        String domain = env.getDomain();
        return domain;
    }

    public static String getAgeStr(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ageStr", "UNKNOWN");
    }

    public static String getNetworkType() {
        // Only codes 1 and 2 are mapped; every other code from StringUtils, including any error
        // code, reports "UNKNOWN".
        int code = StringUtils.getNetworkTypeCode(SysApplication.instance.getApplicationContext());
        switch (code) {
            case 1:
                return "Wifi";
            case 2:
                return "Carrier";
            default:
                return "UNKNOWN";
        }
    }

    public static boolean isBackgroundUploadNeverRemind(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("backgroundUploadNeverRemind", false);
    }

    public static void setGenderIndex(Context context, int genderIndex) {
        // Index 0 maps to male, 1 to female, and any other value, including negatives, to "other";
        // both the in-memory profile and the "gender" preference read by getGender are updated.
        if (genderIndex == 0) {
            UserProfile.getInstance().setGender("male");
            setGender(context, "male");
        } else if (genderIndex == 1) {
            UserProfile.getInstance().setGender("female");
            setGender(context, "female");
        } else {
            UserProfile.getInstance().setGender("other");
            setGender(context, "other");
        }
    }

    public static void saveStringToFile(String filename, String strBody) {
        Logger.FOREST.debug("saveStringToFile - body: " + strBody);

        try {
            File dir = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex");
            // The .escapex folder is not created here; if it is missing, createNewFile throws, and
            // the IOException is logged and the write is skipped.
            File file = new File(dir + File.separator + filename);

            // If file does not exists, then create it
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            // getBytes() uses the platform default charset, and FileOutputStream truncates the
            // file first, so the old contents are replaced.
            fos.write(strBody.getBytes());
            fos.close();
        } catch (IOException e) {
            Logger.FOREST.logError(e, "saveStringToFile - IOException: ");
        }
    }

    public static void setAdmin(Context context, boolean admin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("admin", admin).commit();
    }

    public static Toast makeCustomToast(Context context, CharSequence text, int duration) {
        android.view.LayoutInflater li = (android.view.LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.custom_toast, null);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(text);
        Toast toast = new Toast(context);
        // The toast sits 100 pixels above the bottom edge; callers must still call show() on the
        // returned Toast.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(duration);
        toast.setView(v);
        return toast;
    }

    /**
     * An unknown resId throws Resources.NotFoundException before any view is inflated.
     */
    public static Toast makeToastFromResource(Context context, @StringRes int resId, int duration) throws Resources.NotFoundException {
        return makeCustomToast(
                context,
                context.getResources().getText(resId),
                duration
        );
    }

    /*
     * Extract compressed package
     * */
    public static boolean extractZip(InputStream zipSrcStream, String rootPath) {
        Logger.FOREST.verbose("rootPath ==" + rootPath);
        // The try-with-resources also closes zipSrcStream, so callers must not reuse it
        // afterwards.
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(zipSrcStream))) {
            File rootFile = new File(rootPath);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            ZipEntry zipEntry;
            String szName = "";
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                Logger.FOREST.verbose("filename==" + szName);
                File file2;
                File baseDir;
                // Entries whose name contains "tab_" are written next to rootPath rather than
                // inside it, and their containment check runs against that parent folder.
                if (szName.contains("tab_")) {
                    file2 = new File(rootFile.getParent(), szName);
                    // A root with no parent falls back to new File(""), whose canonical path is
                    // the current working directory.
                    baseDir = rootFile.getParent() != null ? rootFile.getParentFile() : new File("");
                } else {
                    file2 = new File(rootFile, szName);
                    baseDir = rootFile;
                }
                // Entries written before a rejected entry stay on disk, and the method then
                // returns false.
                if (!isWithinDirectory(baseDir, file2)) {
                    throw new IOException("Zip entry outside target directory: " + szName);
                }
                // Parent folders of nested entries are not created, so each entry's folder must
                // already exist or the open throws and the method returns false.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    while ((count = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                }
                // closeEntry moves the stream on to the next entry; the inner read loop ends at -1
                // at the end of each entry, not at the end of the archive.
                zipInputStream.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Logger.FOREST.logError(e, "IOException ==");
            return false;
        }
    }

    private static boolean isWithinDirectory(File baseDir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so "root/../x" is compared as the
        // folder it really points to.
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator prevents false matches: with base "/data/app", the file
        // "/data/apple/x" fails while "/data/app/x" passes.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // A file equal to baseDir itself has no trailing separator after it, so it does not count
        // as inside.
        return filePath.startsWith(prefix);
    }

    /*
     * Copy the stream to the specified file
     * */
    public static boolean copyStreamToFile(InputStream sourceStream, File descFile) {
        Logger.FOREST.verbose("rootPath ==" + descFile.getParent());

        FileOutputStream fileOutputStream = null;
        try {
            // descFile must have a parent path, since getParentFile() is dereferenced without a
            // null check.
            if (!descFile.getParentFile().exists()) {
                descFile.getParentFile().mkdirs();
            }
            // Only the output stream is closed in the finally block; sourceStream stays open and
            // belongs to the caller.
            fileOutputStream = new FileOutputStream(descFile);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = sourceStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Logger.FOREST.logError(e, "IOException ==");
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.FOREST.logError(e, "IOException ==");
                }
            }
        }
        return true;
    }

    public static void saveUserProfile(Context context, String nickName, String avatarUrl) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // dirty tracks whether anything was put, so no write happens when both values are empty or
        // null.
        boolean dirty = false;

        if (!TextUtils.isEmpty(nickName)) {
            editor.putString("myNickName", nickName);
            dirty = true;
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            editor.putString("myIcon", avatarUrl);
            dirty = true;
        }

        if (dirty) {
            // apply() writes to disk in the background, unlike the commit() calls used by the
            // other setters.
            editor.apply();
        }
    }

    /*
     * Recursively delete files
     * */
    public static boolean deleteRecursively(File fromFile) {
        // Children are deleted depth first so each folder is empty by the time its own delete
        // runs.
        if (fromFile.exists()) {
            File[] files = fromFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        // Only this final delete decides the result; a child that could not be removed leaves the
        // folder non-empty, so false is returned. A path that does not exist also returns false.
        return fromFile.delete();
    }

    public static void saveHistoryStickers(String list) {
        File dir = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex");
        File file = new File(dir, "HistoryStickerFiles");

        ObjectOutputStream oos = null;
        try {
            // The .escapex folder must already exist; otherwise FileNotFoundException is logged
            // and nothing is saved.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(list);
        } catch (FileNotFoundException e) {
            Logger.FOREST.logError(e, "FileNotFoundException ==");
        } catch (IOException e) {
            Logger.FOREST.logError(e, "IOException ==");
        } finally {
            if (oos != null) {
                try {
                    // flush before close pushes any buffered object data to the file; a write
                    // error on either call is only logged.
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    Logger.FOREST.logError(e, "IOException ==");
                }
            }
        }
    }

    public static void saveTorbetroShareText(String text, String torbetroName) {
        // Each name gets its own folder under .escapex/stickers, and the folder is created below
        // when missing.
        File file = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex/stickers/" + torbetroName, "TorbetroShareTextFiles");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(text);
        } catch (FileNotFoundException e) {
            Logger.FOREST.logError(e, "FileNotFoundException ==");
        } catch (IOException e) {
            Logger.FOREST.logError(e, "IOException ==");
        } finally {
            if (oos != null) {
                try {
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    Logger.FOREST.logError(e, "IOException ==");
                }
            }
        }
    }

    /*
     * Copy files.
     * */
    public static void copyFile(File sourceFile, File descFile) throws IOException {
        // Exceptions from opening, reading or writing go to the caller; errors while closing are
        // swallowed so they cannot hide an earlier one.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            // An existing descFile is truncated and overwritten.
            fos = new FileOutputStream(descFile);
            byte[] b = new byte[1024];
            int a;
            // read returns -1 at end of stream, and it can return 0 only for an empty buffer, so
            // "> 0" ends the loop at the same point.
            while ((a = fis.read(b)) > 0) {
                fos.write(b, 0, a);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static File getStorageFile(Context context, String name) {
        String state = Environment.getExternalStorageState();
        File file = null;
        // Uses the shared external storage root when it is mounted, otherwise the app's private
        // files directory; no file or folder is created here.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcard = Environment.getExternalStorageDirectory();
            file = new File(sdcard, name);
        } else {
            file = new File(context.getFilesDir(), name);
        }
        return file;
    }

    public static Bitmap loadScaledBitmap(Uri uri, int maxDim) {
        Bitmap bitmap = null;
        // Targets smaller than 512 are raised to 512, so a request for 200 still decodes to about
        // 512 pixels.
        maxDim = Math.max(512, maxDim);
        try {
            if (uri == null) {
                return null;
            }
            // The URI path is reused below as a file path for the EXIF read, so this works best
            // for file URIs.
            String filePath = uri.getPath();
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }

            InputStream input = SysApplication.instance.getContentResolver().openInputStream(uri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            // This first pass reads only width and height, so the stream is used up and has to be
            // opened again for the real decode.
            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            if (input != null) {
                input.close();
            }

            // Example: a 4000x3000 image with maxDim 1000 gives ratio 1000 / 4000 = 0.25; an image
            // already within maxDim keeps ratio 1.0.
            double ratio = (onlyBoundsOptions.outHeight > maxDim || onlyBoundsOptions.outWidth > maxDim)
                    ? (double) maxDim / (double) Math.max(onlyBoundsOptions.outHeight, onlyBoundsOptions.outWidth)
                    : 1.0;
            // log(ratio)/log(0.5) is the number of halvings needed, rounded to the nearest whole
            // number: 0.25 gives 2 and k = 4, so 4000x3000 decodes to 1000x750. A ratio of 0.4
            // rounds 1.32 down to 1, giving k = 2 and a result larger than maxDim.
            int k = (int) Math.pow(2.0, (int) Math.round(Math.log(ratio) / Math.log(0.5)));

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = k;

            input = SysApplication.instance.getContentResolver().openInputStream(uri);
            Bitmap original = BitmapFactory.decodeStream(input, null, bitmapOptions);
            if (input != null) {
                input.close();
            }

            // decodeStream returns null when the data is not a readable image.
            if (original == null) {
                return null;
            }
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are corrected; flipped or transposed orientations keep
            // the decoded bitmap as is.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(original, 90);
                    // The rotated bitmap is a new copy, so the decoded original is recycled right
                    // away to free its pixel memory.
                    original.recycle();
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(original, 180);
                    original.recycle();
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(original, 270);
                    original.recycle();
                    break;
                default:
                    bitmap = original;
                    break;
            }
        } catch (FileNotFoundException e) {
            Logger.FOREST.logError(e, "getBitmap(uri).FileNotFoundException = ");
        } catch (IOException e) {
            Logger.FOREST.logError(e, "getBitmap(uri).IOException = ");
        }

        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the rotated pixels; a 90 or 270 degree turn swaps width and
        // height in the result.
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return dst;
    }

    public static Uri getFileUri(File outFile) {
        Uri uri;
        // From API 24 a content URI is issued by a FileProvider whose authority is the package
        // name plus ".file.provider", and that provider must be declared in the app manifest;
        // older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(SysApplication.instance, SysApplication.instance.getAppPackageName() + ".file.provider", outFile);
        } else {
            uri = Uri.fromFile(outFile);
        }
        return uri;
    }

}
