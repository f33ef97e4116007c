/*
 * Gives tracking code the host's context, a private "tracking" directory and the remote macro map,
 * all by casting host to ConfigProvider; getPrefix supplies the "t_" file-name prefix. clear drops
 * host and the cached event, after which the context, directory and settings getters fail on the
 * null host.
 */
package ads.tracking.cache;

import ad.manager.ConfigProvider;
import ad.mediation.MacroMap;
import app.callback.ActionListenerE;

import android.content.Context;

import java.io.File;

/**
 * 
 * TrackingCache class
 * 
 */
public class TrackingCache {

    public ActionListenerE host = null;
    // The processing configuration
    public CachedEvent cacheConfig = null;

    public TrackingCache(ActionListenerE host) {

        this.host = host;

    }

    public Context getContext() {

        return ((ConfigProvider) (host)).getContext();
    }

    public File getCacheDir() {

        return ((ConfigProvider) (host)).getContext().getDir("tracking", Context.MODE_PRIVATE);
    }

    public MacroMap getSettings() {

        return ((ConfigProvider) (host)).owner.remoteConfig.macroMap;
    }

    public void clear() {

        this.host = null;

        if (this.cacheConfig != null) {

            this.cacheConfig.json = null;
            this.cacheConfig.root = null;
            this.cacheConfig.macroMapping = null;
            this.cacheConfig = null;
        }
    }

    public String getPrefix() {

        return "t_";
    }
}
