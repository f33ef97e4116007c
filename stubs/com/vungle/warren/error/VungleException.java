/* Stand-in for the Vungle SDK (6.2-6.3, com.vungle.warren; not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as Vungle.fill says. */
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int NO_SERVE = 1;
    public static final int UNKNOWN_ERROR = 2;
    public static final int CONFIGURATION_ERROR = 3;
    public static final int AD_EXPIRED = 4;
    public static final int VUNGLE_NOT_INTIALIZED = 9;

    private final int exceptionCode;

    public VungleException(int exceptionCode) {
        super("Vungle error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
