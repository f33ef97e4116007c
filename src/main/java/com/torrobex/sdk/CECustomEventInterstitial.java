package com.torrobex.sdk;

/**
 * A host's custom-event interstitial ad, loaded by its adapter and shown by the SDK.
 */
public interface CECustomEventInterstitial {
    void show();
}
