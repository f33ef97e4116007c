package display.layout;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import ad.manager.AdManager;
import ad.manager.DownloadQueue;
import ad.manager.EventBus;
import app.advertising.DebugLog;

/**
 * Keeps the remote config fresh while ad mode is on: the ad session of the SDK. flush() fetches
 * the config (ServerUrls.adConfigUrl) and the geo info (geographic_config.endpoint) and hands them
 * to the SdkContext; the bus then gets DATA_SERVING_CFG_CHANGED, DATA_GEO_CHANGED and
 * CONFIG_UPDATE_FINISH. Requests that arrive while a fetch runs may wait for it (canDefer).
 */
public class ConfigUpdater {

    public final SdkContext config;
    public final DownloadQueue eventLog;
    /** The core, set once it exists (AdController.initialize). */
    public AdManager sdk = null;

    public boolean adMode = false;
    public boolean fetching = false;
    public long lastUpdate = 0L;

    public ConfigUpdater(SdkContext config, DownloadQueue eventLog) {
        this.config = config;
        this.eventLog = eventLog;
    }

    public synchronized boolean isAdModeOn() {
        return adMode;
    }

    public synchronized void enableAdMode() {
        adMode = true;
    }

    /** True when no config is held yet, or while ad mode is on and the config is older than its refresh interval. */
    public synchronized boolean shouldUpdateNow() {
        RemoteConfig remote = config.getRemoteConfig();
        if (!adMode && remote != null) {
            return false;
        }
        long interval = remote != null ? remote.geographicCheckInterval : 0L;
        return remote == null || lastUpdate == 0L
                || config.getTimeSource().getAdjustedTime() - lastUpdate >= interval;
    }

    public synchronized boolean canDefer() {
        return fetching;
    }

    public synchronized void release() {
        notifyAll();
    }

    /** Fetches the remote config and the geo info now and applies them. */
    public void flush() {
        synchronized (this) {
            if (fetching) {
                return;
            }
            fetching = true;
        }
        try {
            JSONObject remote = new JSONObject(get(ServerUrls.adConfigUrl));
            JSONObject update = new JSONObject();
            update.put("config", remote);
            JSONObject hierarchy = remote.optJSONObject("placement_hierarchy");
            if (hierarchy != null) {
                update.put("placement_hierarchy", hierarchy);
            }
            config.update(update);
            post(EventBus.Event.DATA_SERVING_CFG_CHANGED);
            if (hierarchy != null) {
                post(EventBus.Event.DATA_PH_CFG_CHANGED);
            }
            RemoteConfig parsed = config.getRemoteConfig();
            String geoEndpoint = parsed != null ? parsed.geographicEndpoint : null;
            if (geoEndpoint == null) {
                geoEndpoint = ServerUrls.geoInfoUrl;
            }
            if (geoEndpoint != null) {
                JSONObject geo = new JSONObject(get(geoEndpoint));
                JSONObject geoUpdate = new JSONObject();
                geoUpdate.put("geo", geo);
                config.update(geoUpdate);
                post(EventBus.Event.DATA_GEO_CHANGED);
            }
            synchronized (this) {
                lastUpdate = config.getTimeSource().getAdjustedTime();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        } finally {
            synchronized (this) {
                fetching = false;
                notifyAll();
            }
            post(EventBus.Event.CONFIG_UPDATE_FINISH);
        }
    }

    private void post(EventBus.Event event) {
        if (sdk != null && sdk.bus != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", event.ordinal());
            sdk.bus.onEvent(bundle);
        }
    }

    private String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : config.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }
}
