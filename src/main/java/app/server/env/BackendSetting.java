package app.server.env;

/**
 * The "backend.url" setting, a Java system property (for example
 * -Dbackend.url=http://127.0.0.1:8080): when it is set, the backend hosts the code names are
 * reached at that base instead, each URL keeping its path. Unset, every URL stays as written.
 */
public final class BackendSetting {
    public static final String PROPERTY = "backend.url";

    private BackendSetting() {
    }

    public static String rebase(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        return base.replaceAll("/+$", "") + url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", "");
    }
}
