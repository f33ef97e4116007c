/* Stand-in for the StartApp SDK (3.x, com.startapp.android.publish; not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as StartAppAd.fill says. */
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
