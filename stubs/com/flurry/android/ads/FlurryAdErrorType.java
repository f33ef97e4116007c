/* Stand-in for the Flurry analytics and ads SDK (11.x, not served on Maven Central): only the members the mediation adapters call. No network: a fetch is filled or not as FlurryAgent.fill says. */
package com.flurry.android.ads;

public enum FlurryAdErrorType { FETCH, RENDER, CLICK }
