package display.layout;

import app.advertising.DebugLog;

/**
 * Each URL array is indexed by the BuildEnv.Environment ordinal. It needs one entry per constant
 * in declaration order: GLOBAL_DEVELOP first, then GLOBAL_PRODUCTION.
 */
public class ServerUrls {

    /**
     * These copy BuildEnv when the class loads; assigning them later does not change BuildEnv.
     */
    public static boolean developMode = BuildEnv.developMode;
    public static boolean developEnvironment = BuildEnv.developEnvironment;
    public static final String clientName = "EXAMPLEAPI";
    public static final BuildEnv.Environment environment = BuildEnv.environment;

    public static DebugLog.LogLevel logLevel = DebugLog.LogLevel.V;
    public static boolean verbose = false;
    public static boolean testMode = false;

    public static int retryCount = 2;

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

    /**
     * Static initializers run in text order, so the arrays must stay declared above these fields.
     * GLOBAL_PRODUCTION picks the second entry.
     */
    public static final String cdnBaseUrl
            = String.format("%s", cdnBaseUrls[environment.ordinal()]);

    public static final String geoInfoUrl
            = String.format("%s", geoInfoUrls[environment.ordinal()]);

    static {
        String adConfigUrlFormat = "%s";

        String.format(adConfigUrlFormat, adConfigUrls[environment.ordinal()]);
    }
}
