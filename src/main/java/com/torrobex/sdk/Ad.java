package com.torrobex.sdk;

/**
 * Base of the public ad objects (interstitial, rewarded video).
 */
public abstract class Ad {
    /** The load timeout of the last request; 0 lets listener events run directly on the main thread. */
    public long loadTimeout = 0;
}
