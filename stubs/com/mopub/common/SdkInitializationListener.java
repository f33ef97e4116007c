/* Stand-in for the MoPub SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MoPub.fill says. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
