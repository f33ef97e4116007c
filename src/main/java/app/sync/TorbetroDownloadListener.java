package app.sync;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger;
import app.session.AppHelper;

/**
 * Told when a sticker bundle zip (name like "a123xyz_05_01.zip") has been downloaded into tempDir.
 * The zip is unpacked into cache/stickers/ALBUM/SET/PACK, the same place BoostUtils unpacks the
 * bundled sticker assets ("01" is pack f, "02" pack c), and tempDir is deleted.
 */
public class TorbetroDownloadListener {
    public final File tempDir;
    public final Context context;

    public TorbetroDownloadListener(File tempDir, Context context) {
        this.tempDir = tempDir;
        this.context = context;
    }

    public void onComplete(File zipFile) {
        Matcher matcher = Pattern.compile("^([a-z]\\d{3}\\w*)_(\\d{2})_(0[12])\\.zip$").matcher(zipFile.getName());
        if (matcher.find()) {
            String albumName = zipFile.getName().contains("generic") ? "generic" : matcher.group(1);
            String pack = "01".equals(matcher.group(3)) ? "f" : "c";
            String parentDirPath = new File(context.getCacheDir() + "/stickers" + "/" + albumName + "/" + matcher.group(2), pack).getPath();
            try (InputStream in = new FileInputStream(zipFile)) {
                AppHelper.extractZip(in, parentDirPath);
            } catch (IOException e) {
                Logger.FOREST.logError(e, "unpack torbetro zip failed: " + zipFile, new Object[0]);
            }
        } else {
            Logger.FOREST.warn("torbetro zip name not recognized: " + zipFile.getName(), new Object[0]);
        }
        AppHelper.deleteRecursively(tempDir);
    }

    public void onError(Exception e) {
        Logger.FOREST.logError(e, "download torbetro zip failed", new Object[0]);
        AppHelper.deleteRecursively(tempDir);
    }
}
