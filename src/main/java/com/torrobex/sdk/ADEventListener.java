package com.torrobex.sdk;

/**
 * The host's listener for clicks and impressions of any ad, set on the SDK controller; called on
 * an executor thread.
 */
public interface ADEventListener {
    void onAdClick(String adId, String assetId);

    void onAdImpression(String adId);
}
