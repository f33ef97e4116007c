package ads.tracking.cache;

import ad.manager.ConfigProvider;
import ad.mediation.MacroMap;
import app.advertising.DebugLog;
import app.advertising.RedirectingHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Third-party tracking: fills the [MACRO] placeholders of a tracking URL, keeps each pending hit
 * as a file "t_..." (method TAB uri [TAB headers json]) in the "tracking" dir, and sends the files
 * through a RedirectingHttpClient, retrying as the remote config says (see PendingEventSender).
 */
public class JavaScriptBuilder {

    public static final Pattern MACRO_PATTERN = Pattern.compile("\\[([A-Za-z0-9_]+)\\]");

    public static final Object lock = new Object();
    public static final ConcurrentHashMap activeFiles = new ConcurrentHashMap();
    public static TrackingCache installed = null;
    public static long sequence = 0;

    /**
     * Keeps the cache as the current one and resends whatever hits earlier runs left on disk.
     */
    public static void install(TrackingCache cache) {
        installed = cache;
        scan(cache);
    }

    /**
     * Writes one pending hit to the cache dir and starts a scan that sends it.
     */
    public static File enqueue(TrackingCache cache, String method, String uri, JSONObject headers) {
        File file = null;
        synchronized (lock) {
            try {
                File dir = cache.getCacheDir();
                file = new File(dir, cache.getPrefix() + System.currentTimeMillis() + "_" + (sequence++));
                String line = method + "\t" + uri + (headers != null ? "\t" + headers.toString() : "");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(line.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                DebugLog.logException(e);
                return null;
            }
        }
        scan(cache);
        return file;
    }

    public static void scan(TrackingCache cache) {
        if (cache == null || cache.host == null) {
            return;
        }
        RedirectingHttpClient client = new RedirectingHttpClient(false, null);
        ((ConfigProvider) cache.host).owner.executor.submit(new CacheScanner(cache, lock, activeFiles, client));
    }

    /**
     * Files of dir whose names start with prefix, oldest name first; null when there are none.
     */
    public static List<File> listFiles(File dir, Object lock, String prefix) {
        synchronized (lock) {
            if (dir == null || !dir.isDirectory()) {
                return null;
            }
            File[] files = dir.listFiles(new PrefixFilter(prefix));
            if (files == null || files.length == 0) {
                return null;
            }
            Arrays.sort(files, new FileNameComparator());
            return new ArrayList<File>(Arrays.asList(files));
        }
    }

    /**
     * Sends one hit: POST sends an empty JSON body, any other method is a GET. The headers JSON,
     * when given, is added to the client's request headers. True when the server took it.
     */
    public static boolean send(String method, RedirectingHttpClient client, String uri, JSONObject headers) {
        if (headers != null) {
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, headers.optString(key));
            }
            client.addHeaders(map);
        }
        if ("POST".equalsIgnoreCase(method)) {
            return client.postJson(uri, new JSONObject(), 0);
        }
        return client.getWithRedirects(uri, 0);
    }

    /**
     * Replaces each [NAME] in url. The event's ce_macro_mapping may rename NAME first; the value
     * is then the event's own NAME field, else the SDK macro of that name. Unknown names stay.
     */
    public static String build(String url, MacroMap macros, CachedEvent event) {
        if (url == null) {
            return null;
        }
        Matcher matcher = MACRO_PATTERN.matcher(url);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            if (event != null && event.macroMapping != null && event.macroMapping.has(name)) {
                name = event.macroMapping.optString(name, name);
            }
            String value = null;
            if (event != null && event.hasKey(name)) {
                value = event.root.optString(name);
            } else if (macros != null && macros.containsMacro(name)) {
                value = macros.resolve(name);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : matcher.group(0)));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
