/*
 * Resolves the SDK's server URLs once, at class load. Each URL is the array entry at
 * BuildEnv.environment's ordinal, passed through rebase, which can send every host to one base
 * given as a system property.
 */
package display.layout;

import app.advertising.DebugLog;

public class ServerUrls {

    public static boolean developMode = BuildEnv.developMode;
    public static boolean developEnvironment = BuildEnv.developEnvironment;
    public static final String clientName = "EXAMPLEAPI";
    public static final BuildEnv.Environment environment = BuildEnv.environment;

    public static DebugLog.LogLevel logLevel = DebugLog.LogLevel.V;
    public static boolean verbose = false;
    public static boolean testMode = false;

    public static int retryCount = 2;

    /**
     * Each URL array is indexed by Environment.ordinal(): entry 0 for GLOBAL_DEVELOP and entry 1
     * for GLOBAL_PRODUCTION.
     */
    public static String cdnBaseUrls[] = {
        "https://cdn-a.example/1/",
        "https://cdn-b.example/1/",
    };

    public static String geoInfoUrls[] = {
        "https://geo.example/api/1/geoinfo",
        "https://geo.example/api/1/geoinfo",
    };

    public static String adConfigUrls[] = {
            "http://dev-proxy.example/cdn/adcfg",
            "http://cdn-c.example/cdn/adcfg",
    };

    public static final String cdnBaseUrl
            = rebase(String.format("%s", cdnBaseUrls[environment.ordinal()]));

    public static final String geoInfoUrl
            = rebase(String.format("%s", geoInfoUrls[environment.ordinal()]));

    public static final String adConfigUrl;

    static {
        String adConfigUrlFormat = "%s";

        adConfigUrl = rebase(String.format(adConfigUrlFormat, adConfigUrls[environment.ordinal()]));
    }

    /**
     * The "ad.server.url" setting, a Java system property (for example
     * -Dad.server.url=http://127.0.0.1:8080): when set, the SDK's servers are reached at that base,
     * each URL keeping its path. Unset, every URL stays as written.
     */
    public static final String SERVER_PROPERTY = "ad.server.url";

    public static String rebase(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        return base.replaceAll("/+$", "") + url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", "");
    }
}
