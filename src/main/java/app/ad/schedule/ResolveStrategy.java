/*
 * Base class of the resolve strategies, holding the debug flag they read, plus a static check
 * ResolveCompletionListener runs before reusing a downloaded profile.
 */
package app.ad.schedule;

import android.content.Context;

import app.advertising.AdManager;
import app.asset.Asset;
import app.asset.ImageAsset;
import app.asset.RemoteFileAsset;
import app.asset.VideoAsset;

import java.io.File;
import java.util.Map;

public class ResolveStrategy {
    public boolean debug = false;

    public ResolveStrategy (boolean debug) {
        this.debug = debug;
    }

    /**
     * Whether an ad's assets can be shown: every remote asset's file is in the SDK storage with
     * its full size (assets without a file always can).
     */
    public static boolean canResolve(Context context, Map<String, Asset> assets) {
        // A null map means nothing to check; an empty one also passes.
        if (assets == null) {
            return true;
        }
        String dir = AdManager.getInstance(context).getDir();
        for (Asset asset : assets.values()) {
            String fileName = null;
            long size = 0;
            if (asset instanceof ImageAsset) {
                fileName = ((ImageAsset) asset).getFileName();
                size = ((ImageAsset) asset).size;
            } else if (asset instanceof VideoAsset) {
                fileName = ((VideoAsset) asset).getFileName();
                size = ((VideoAsset) asset).size;
            } else if (asset instanceof RemoteFileAsset) {
                fileName = ((RemoteFileAsset) asset).getFileName();
                size = ((RemoteFileAsset) asset).size;
            }
            // A non-remote asset is skipped even when it names a file.
            if (fileName != null && asset.isRemote()) {
                File file = new File(dir, fileName);
                // A size of 0 accepts any existing file; example: size 1000 with 800 bytes on disk
                // fails.
                if (!file.exists() || (size > 0 && file.length() < size)) {
                    return false;
                }
            }
        }
        return true;
    }

}
