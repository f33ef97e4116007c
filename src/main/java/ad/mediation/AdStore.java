package ad.mediation;

import app.ad.sdk.manager.EventJson;
import app.advertising.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Files of the mediation layer under one root dir: "<root>/<providerId><ext>" for each provider
 * (its ".script", its folder with ext ""), and named files such as ".ad_source".
 */
public class AdStore {
    public final File root;

    public AdStore(File root) {
        this.root = root;
        root.mkdirs();
    }

    public String getFilePath(int providerId, String ext) {
        return new File(root, providerId + ext).getAbsolutePath();
    }

    public boolean exists(String path) {
        return new File(path).exists();
    }

    public boolean writeFile(String path, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            DebugLog.logException(e);
            return false;
        } finally {
            close(out);
        }
    }

    public String readFile(String path) {
        return EventJson.readText(path);
    }

    /** The JSON object kept in the named file, or null when there is none or it is not JSON. */
    public JSONObject readJson(String name) {
        String text = readFile(new File(root, name).getAbsolutePath());
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
