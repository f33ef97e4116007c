package display.layout;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import ad.manager.AdManager;
import ad.manager.DownloadQueue;
import ad.manager.EventBus;
import ad.mediation.AdRepository;
import app.advertising.DebugLog;
import d.k.d.loader.config.AdSourceConfig;

/**
 * Keeps the remote config fresh: the ad session of the SDK. flush() fetches the config
 * (ServerUrls.adConfigUrl) and the geo info (geographic_config.endpoint) and hands them to the
 * SdkContext, with the mediation source config (fetchAdSource); the bus then gets
 * DATA_SERVING_CFG_CHANGED, DATA_GEO_CHANGED and CONFIG_UPDATE_FINISH. Requests that arrive
 * while a fetch runs may wait for it (canDefer).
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

    /** True when no config is held yet, or the config is older than its refresh interval (its check_interval). */
    public synchronized boolean shouldUpdateNow() {
        RemoteConfig remote = config.getRemoteConfig();
        return remote == null || lastUpdate == 0L
                || config.getTimeSource().getAdjustedTime() - lastUpdate >= remote.checkInterval;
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
            synchronized (this) {
                lastUpdate = config.getTimeSource().getAdjustedTime();
            }
            post(EventBus.Event.DATA_SERVING_CFG_CHANGED);
            if (hierarchy != null) {
                post(EventBus.Event.DATA_PH_CFG_CHANGED);
            }
            RemoteConfig parsed = config.getRemoteConfig();
            fetchAdSource(parsed);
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

    /**
     * Fetches the mediation source config (ad_source_config.base_url followed by the crystal id).
     * One of another updated_time is kept as ".ad_source", the repository takes it and rebuilds
     * its providers (AdRepository.refresh), and the bus gets DATA_AD_SOURCE_CONFIG_CHANGED.
     */
    private void fetchAdSource(RemoteConfig remote) {
        if (remote == null || remote.adSourceBaseUrl == null || remote.adSourceBaseUrl.isEmpty() || sdk == null) {
            return;
        }
        try {
            String text = get(remote.adSourceBaseUrl + config.crystalId);
            AdSourceConfig source = AdSourceConfig.parse(new JSONObject(text));
            AdRepository repository = sdk.dataStore;
            if (source == null || (repository.adSourceConfig != null && repository.adSourceConfig.updatedTime == source.updatedTime)) {
                return;
            }
            repository.adStorage.writeFile(new File(repository.adStorage.root, ".ad_source").getAbsolutePath(), text);
            synchronized (repository) {
                repository.adSourceConfig = source;
            }
            post(EventBus.Event.DATA_AD_SOURCE_CONFIG_CHANGED);
            repository.refresh();
        } catch (Exception e) {
            DebugLog.logException(e);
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
