/* Stand-in for the Yandex mobile ads SDK (2.x) and AppMetrica (3.x), not served on Maven Central: only the members the mediation adapters call. No network: a load is filled or not as MobileAds.fill says. */
package com.yandex.mobile.ads;

public class AdRequestError {
    public static final class Code {
        public static final int INTERNAL_ERROR = 1;
        public static final int INVALID_REQUEST = 2;
        public static final int NETWORK_ERROR = 3;
        public static final int NO_FILL = 4;
    }

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
