/* Stand-in for the Vungle SDK (6.2-6.3, com.vungle.warren; not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as Vungle.fill says. */
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementReferenceId);

    void onError(String placementReferenceId, Throwable throwable);
}
