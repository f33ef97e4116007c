package com.torrobex.sdk;

/**
 * A host's custom-event rewarded video ad, loaded by its adapter and shown by the SDK.
 */
public interface CECustomEventRewardedVideo {
    void show();
}
